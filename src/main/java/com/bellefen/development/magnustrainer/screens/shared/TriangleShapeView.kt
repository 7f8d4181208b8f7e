/*
 * Draws a triangle pointing down that fills the view: a flat edge along the top and a rounded tip
 * near the bottom centre, filled with the black_30_percent colour. The path and paint are rebuilt
 * on every draw.
 */
package com.bellefen.development.magnustrainer.screens.shared

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.bellefen.development.magnustrainer.R
import kotlin.math.sqrt

class TriangleShapeView : View {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val width = this.width.toFloat()
        val height = this.height.toFloat()

        // The corner radius scales with the width: a width of 200 gives a radius of 15 and a box
        // half-size of about 21.2.
        val radius = width * 0.075f
        val boundingBoxDiameter = sqrt(2f) * radius

        val path = Path()
        val startPoint = FloatPoint(radius, radius)
        val endPoint: FloatPoint = FloatPoint(width / 2f + radius, height - radius)
        val lastLineEndPoint = endPoint - startPoint
        path.moveTo(0f, 0f)
        path.lineTo(width, 0f)
        path.lineTo(endPoint.x, endPoint.y)
        // arcTo draws a line from the current point to the arc's start, then sweeps 90 degrees
        // clockwise from 45 degrees across the bottom of the box centred on lastLineEndPoint,
        // rounding the tip.
        path.arcTo(
                RectF(lastLineEndPoint.x - boundingBoxDiameter,
                        lastLineEndPoint.y - boundingBoxDiameter,
                        lastLineEndPoint.x + boundingBoxDiameter,
                        lastLineEndPoint.y + boundingBoxDiameter),
                45f,
                90f
        )
        // Mirrors the right-side end point around the centre line before closing back to the
        // top-left corner.
        path.lineTo(width / 2f - radius, height - radius)
        path.lineTo(0f, 0f)
        path.close()

        val paint = Paint()
        paint.apply {
            isAntiAlias = true
            color = ContextCompat.getColor(context, R.color.black_30_percent)
        }

        canvas.drawPath(path, paint)
    }
}
