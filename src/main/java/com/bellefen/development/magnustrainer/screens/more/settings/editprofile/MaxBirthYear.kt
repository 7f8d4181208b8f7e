package com.bellefen.development.magnustrainer.screens.more.settings.editprofile

import android.content.Context

import com.bellefen.development.magnustrainer.R

import java.util.Calendar

/**
 * The latest birth year a user may give: this year less the minimum age.
 */
fun maxBirthYear(context: Context): Int =
        Calendar.getInstance().get(Calendar.YEAR) - context.resources.getInteger(R.integer.minimum_user_age)
