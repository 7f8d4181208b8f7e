/*
 * Animates a straight stroke from a fixed start point toward an end point. startAnimating runs a
 * ValueAnimator over x and y. Each update rebuilds mPath as one segment from the start to the
 * current point and invalidates. draw then strokes that path. Until startAnimating runs, the path
 * is empty and nothing appears.
 */
package com.bellefen.development.magnustrainer.screens.shared

import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

class PathDrawable(
    private val startX: Float,
    private val startY: Float,
    private val endX: Float,
    private val endY: Float,
    strokeWidth: Float,
    color: Int,
    private val duration: Long = 2000L // duration in milliseconds

) : Drawable(), ValueAnimator.AnimatorUpdateListener {


    private var mAnimator: ValueAnimator? = null
    private val mPath: Path = Path()
    private val mPaint = Paint()

    init {
        mPaint.color = color
        mPaint.strokeWidth = strokeWidth
        mPaint.style = Paint.Style.STROKE
    }

    /**
     * The two holders are read back by name in onAnimationUpdate, so their keys must stay "x" and
     * "y".
     */
    fun startAnimating() {
        mAnimator = ValueAnimator.ofPropertyValuesHolder(
            PropertyValuesHolder.ofFloat(
                "x", startX, endX),
            PropertyValuesHolder.ofFloat(
                "y", startY, endY))
        mAnimator!!.duration = duration
        mAnimator!!.addUpdateListener(this)
        mAnimator!!.start()
    }

    override fun draw(canvas: Canvas) {
        canvas.drawPath(mPath, mPaint)
    }

    override fun onAnimationUpdate(animator: ValueAnimator) {
        // The reset keeps only the newest segment, so the line grows from the start and earlier
        // frames do not pile up.
        mPath.reset()

        // The holders were built with ofFloat, so the values come back as Float.
        val x = animator.getAnimatedValue("x") as Float
        val y = animator.getAnimatedValue("y") as Float

        mPath.moveTo(startX, startY)
        mPath.lineTo(x, y)

        invalidateSelf()
    }

    override fun setAlpha(i: Int) { }

    override fun setColorFilter(colorFilter: ColorFilter?) { }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }
}
