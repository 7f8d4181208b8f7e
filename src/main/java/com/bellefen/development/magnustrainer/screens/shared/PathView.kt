/*
 * Base view that reads a path color, a stroke width and half of the scaled sc_diameter from
 * resources. drawPath installs a new PathDrawable as the background and starts it, so each call
 * replaces the previous line.
 */
package com.bellefen.development.magnustrainer.screens.shared

import android.content.Context
import android.graphics.Point
import android.view.View

import androidx.core.content.ContextCompat

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.extensions.wdip

import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.dimen

abstract class PathView(ctx: Context) : View(ctx) {
    private val pathColor: Int
    private val pathWidth: Float
    val sc_half_diameter: Int

    init {
        pathColor = ContextCompat.getColor(ctx, R.color.dark_grey)
        pathWidth = context.dimen(R.dimen.course_path_width).toFloat()
        // The integer is scaled with wdip, halved as a float and truncated; a scaled value of 45
        // gives 22.
        sc_half_diameter = (wdip(resources.getInteger(R.integer.sc_diameter)).toFloat() / 2).toInt()
    }

    fun drawPath(from: Point, to: Point) {
        val pathDrawable = PathDrawable(
            from.x.toFloat(), from.y.toFloat(), to.x.toFloat(), to.y.toFloat(),
            pathWidth, pathColor)

        // Setting the drawable as the background before animating lets its invalidateSelf redraw
        // this view.
        backgroundDrawable = pathDrawable
        pathDrawable.startAnimating()
    }
}
