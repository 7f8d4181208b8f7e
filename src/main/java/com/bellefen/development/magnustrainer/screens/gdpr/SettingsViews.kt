/*
 * Anko helpers give the settings rows a shared look: a grey explanation text and a separator line
 * are added to the calling layout, and a switch is coloured in place.
 */
package com.bellefen.development.magnustrainer.screens.gdpr

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.view.View
import android.view.ViewManager
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat

import com.bellefen.development.magnustrainer.R

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.view

/**
 * The bold grey explanation under a settings row's title.
 */
fun ViewManager.boldGreyText(text: Int, init: TextView.() -> Unit = {}): TextView = textView(text) {
    textColor = ContextCompat.getColor(context, R.color.medium_grey)
    textSize = 13f
    // Keeps the current typeface family and only adds bold.
    setTypeface(typeface, Typeface.BOLD)
    setLineSpacing(5f, 1f)
    // Runs last, so the caller can override any of these defaults.
    init()
}

/**
 * The line between settings rows.
 */
fun ViewManager.greyLine(): View = view {
    backgroundColor = ContextCompat.getColor(context, R.color.medium_dark_grey)
}

/**
 * Colours a settings switch: green while on, grey while off.
 */
fun SwitchCompat.setSwitchColor(context: Context) {
    // States are matched in order: the first needs state_checked, and the empty second matches any
    // state, so it gives the off colour.
    val states = arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf())
    thumbTintList = ColorStateList(states, intArrayOf(
            ContextCompat.getColor(context, R.color.green), ContextCompat.getColor(context, R.color.medium_grey)))
    // Same states as the thumb, with a darker grey while off.
    trackTintList = ColorStateList(states, intArrayOf(
            ContextCompat.getColor(context, R.color.green), ContextCompat.getColor(context, R.color.dark_grey)))
}
