/*
 * A GradientDrawable that shows a flat fill color and switches to the invalid color through
 * setIsValid(false), with an optional stroke and an init block that runs after setup.
 */
package com.bellefen.development.magnustrainer.screens.shared

import android.graphics.drawable.GradientDrawable
import androidx.annotation.ColorInt

class GradientDrawableExtension(@param:ColorInt
                                val fillColor: Int,
                                @ColorInt invalidColor: Int,
                                strokeWidth: Int = 0,
                                @ColorInt borderStrokeColor: Int = 0,
                                initFunction: GradientDrawableExtension.() -> Unit = {}) : GradientDrawable() {

    // Both arrays are two-stop gradients of a single color, so assigning either through colors
    // gives a solid fill.
    private val fillColors = intArrayOf(fillColor, fillColor)
    private val invalidColors = intArrayOf(invalidColor, invalidColor)

    init {
        colors = fillColors
        setStroke(strokeWidth, borderStrokeColor)
        // initFunction runs last, so it can override the colors and stroke set above.
        initFunction()
    }

    fun setIsValid(isValid: Boolean) {
        colors = if(isValid) fillColors else invalidColors
    }
}
