package com.bellefen.development.magnustrainer.screens.shared

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.view.View

/**
 * A horizontal bar filled from the left to a fraction of its width (0 to 1): a faint track and a
 * white fill, with rounded ends for ProgressType.Rounded.
 */
class ProgressBar(context: Context, private val type: ProgressType) : View(context) {

    private var percent = 0f
    private var animator: ValueAnimator? = null

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.argb(77, 255, 255, 255) }
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }

    fun setProgressPercent(value: Float) {
        animator?.cancel()
        percent = value.coerceIn(0f, 1f)
        invalidate()
    }

    /**
     * Moves the fill to value, over duration ms when animated (300 ms when none is given).
     */
    fun progress(value: Float, animated: Boolean, duration: Long = 0) {
        if (!animated) {
            setProgressPercent(value)
            return
        }
        animator?.cancel()
        animator = ValueAnimator.ofFloat(percent, value.coerceIn(0f, 1f)).apply {
            this.duration = if (duration > 0) duration else 300
            addUpdateListener {
                percent = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val radius = if (type == ProgressType.Rounded) height / 2f else 0f
        canvas.drawRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), radius, radius, trackPaint)
        if (percent > 0f) {
            canvas.drawRoundRect(RectF(0f, 0f, width * percent, height.toFloat()), radius, radius, fillPaint)
        }
    }
}
