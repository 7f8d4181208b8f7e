/*
 * Turns colour resource ids into colour ints through ContextCompat, both for a Context and for
 * setting a TextView's text colour through Anko's textColor.
 */
package com.bellefen.development.magnustrainer.screens.shared

import android.content.Context
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import org.jetbrains.anko.textColor

fun Context.getColor(@ColorRes colorResource: Int): Int {
    return ContextCompat.getColor(this, colorResource)
}

fun TextView.setTextColorResource(@ColorRes colorResource: Int) {
    textColor = ContextCompat.getColor(context, colorResource)
}
