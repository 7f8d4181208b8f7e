package com.bellefen.development.magnustrainer.screens.shared

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.MotionEvent
import android.widget.RelativeLayout

import com.bellefen.development.magnustrainer.extensions.setAlphaBasedOnTouch

import org.jetbrains.anko.backgroundDrawable

/**
 * A RelativeLayout that acts as NewRoundedButton does, for buttons whose content is laid out
 * inside it: clickable, a white pill background (round ends from the first layout on) and dimmed
 * while pressed.
 */
open class RelativeLayoutButton(context: Context) : RelativeLayout(context) {

    init {
        isClickable = true
        backgroundDrawable = GradientDrawable().apply { colors = intArrayOf(Color.WHITE, Color.WHITE) }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        if (changed) (background as? GradientDrawable)?.cornerRadius = (b - t) / 2f
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        setAlphaBasedOnTouch(event?.action)
        return super.onTouchEvent(event)
    }
}
