/*
 * Draws a white pill shape whose corner radius is half the canvas height. The shape is a 1dip
 * outline or, when isStroke is false, filled as well. Its rectangle is inset from the clip bounds
 * by the stroke width.
 */
package com.bellefen.development.magnustrainer.screens.shared

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import org.jetbrains.anko.dip

open class RoundedRectangle : View {
    /**
     * Computed once from the screen density; it is used both as the paint's stroke width and as
     * the inset.
     */
    val strokeWidth = dip(1).toFloat()
    var isStroke = true

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val paint  = Paint().apply {
            // FILL_AND_STROKE also paints the interior, which gives a solid white pill.
            if(isStroke)  style = Paint.Style.STROKE else style= Paint.Style.FILL_AND_STROKE
            color = Color.WHITE
            strokeWidth = this@RoundedRectangle.strokeWidth
        }

        // inset the clip bounds so the stroke is not cut off at the edges
        val rect = RectF(canvas.clipBounds).apply {
            // For example, clip bounds of (0,0,300,90) with a stroke width of 3 give (3,3,297,87).
            top += strokeWidth
            left += strokeWidth
            bottom -= strokeWidth
            right -= strokeWidth
        }
        canvas.drawColor(Color.TRANSPARENT)
        // The radius comes from the canvas height, not the inset rectangle's height; for example,
        // a radius of 45 is used on a rectangle 84 high.
        canvas.drawRoundRect(RectF(rect),canvas.height/2f,canvas.height/2f,paint)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)
    /**
     * The two XML constructors leave isStroke true; only this one lets a caller ask for the filled
     * style.
     */
    constructor(context: Context, stroke : Boolean = true) : super(context) {
        isStroke = stroke
    }
}
