/*
 * On every size change, picks start and end points at the view's corners, inset by
 * sc_half_diameter, according to the positions the path runs between, and passes them to drawPath
 * of the PathView base.
 */
package com.bellefen.development.magnustrainer.screens.shared

import android.content.Context
import android.graphics.Point
import com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty.CirclePosition

class CurriculumPathView(ctx: Context, val fromCirclePosition: CirclePosition, val toCirclePosition: CirclePosition) : PathView(ctx) {
    override fun onSizeChanged(w: Int, h: Int, oldW: Int, oldH: Int) {
        super.onSizeChanged(w, h, oldW, oldH)

        val from: Point
        val to: Point

        // Right runs top-left to bottom-right and Left runs bottom-right to top-left. Center ends
        // top-left and starts bottom-left only when coming from Center, otherwise bottom-right.
        // With w=300, h=200 and an inset of 20, Right draws from (20,20) to (280,180).
        when (toCirclePosition) {
            CirclePosition.Right -> {
                from = Point(sc_half_diameter, sc_half_diameter)
                to = Point(w - sc_half_diameter, h - sc_half_diameter)
            }
            CirclePosition.Center -> {
                from = when (fromCirclePosition) {
                    CirclePosition.Center -> Point(sc_half_diameter, h - sc_half_diameter)
                    else -> Point(w - sc_half_diameter, h - sc_half_diameter)
                }
                to = Point(sc_half_diameter, sc_half_diameter)
            }
            CirclePosition.Left -> {
                from = Point(w - sc_half_diameter, h - sc_half_diameter)
                to = Point(sc_half_diameter, sc_half_diameter)
            }
        }

        drawPath(from, to)
    }
}
