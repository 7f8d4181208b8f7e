package com.bellefen.development.magnustrainer.screens.more.settings.editprofile

import android.content.Context
import android.content.res.ColorStateList
import androidx.core.content.ContextCompat
import com.bellefen.development.magnustrainer.R

/**
 * The tint of the app's radio buttons: grey while unchecked, green once checked.
 */
fun Context.radioButtonColorStates() = ColorStateList(
    arrayOf(
        intArrayOf(-android.R.attr.state_checked),
        intArrayOf(android.R.attr.state_checked)
    ),
    intArrayOf(
        ContextCompat.getColor(this, R.color.medium_dark_grey),
        ContextCompat.getColor(this, R.color.green)
    )
)
