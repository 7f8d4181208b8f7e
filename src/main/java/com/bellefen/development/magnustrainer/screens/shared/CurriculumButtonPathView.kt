package com.bellefen.development.magnustrainer.screens.shared

import android.content.Context
import android.graphics.Point

/**
 * The path from the next-difficulty button down to the first circle. The view starts at the
 * screen's horizontal centre under the button and ends at that circle's right and bottom edges, so
 * the path runs from its top-left corner to the circle's centre.
 */
class CurriculumButtonPathView(ctx: Context) : PathView(ctx) {
    override fun onSizeChanged(w: Int, h: Int, oldW: Int, oldH: Int) {
        super.onSizeChanged(w, h, oldW, oldH)

        drawPath(Point(0, 0), Point(w - sc_half_diameter, h - sc_half_diameter))
    }
}
