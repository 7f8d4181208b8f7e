/*
 * Ties one course circle's views to its CircleViewModel. A translucent oval button over the circle
 * turns each tap into either a session start or a locked callback. Changes to the model's open and
 * completion state start or stop a pulsating halo, which is built from the background only after
 * Glide has delivered its drawable. remove tears the whole group down.
 */
package com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty

import android.animation.ObjectAnimator
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.TransitionDrawable
import android.view.MotionEvent
import android.view.animation.LinearInterpolator
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout

import com.bellefen.development.magnustrainer.extensions.cloneParams
import com.bellefen.development.magnustrainer.extensions.pulsatingView
import com.bellefen.development.magnustrainer.extensions.removeFromSuperview
import com.bellefen.development.magnustrainer.models.CompletedProtocol
import com.bellefen.development.magnustrainer.models.PulsatingView

import java.lang.ref.WeakReference

import org.jetbrains.anko.backgroundDrawable

internal data class CircleViewData(
        val model: CircleViewModel,
        val layout: RelativeLayout,
        val textLayout: RelativeLayout,
        val background: CircleDrawableView,
        val circleImage: ImageView,
        val checkmarkImage: ImageView,
        private var onCircleClickSuccess: ((String, Point) -> Unit)?,
        private var onCircleClickLocked: (() -> Unit)?
) {
    var pulsatingView: PulsatingView? = null
    private val touchOverlay: WeakReference<TouchOverlay> = WeakReference(TouchOverlay())

    init {
        touchOverlay.get()?.let { layout.addView(it) }
        model.onOpen { isOpen, protocol ->
            if (isOpen && !model.gameCollectionModel.completed) {
                // An open, unfinished circle pulses unless the change came with the Played
                // protocol; any other case, including a completed collection, drops the halo.
                if (protocol != CompletedProtocol.Played) startPulsatingWhenReady()
            } else {
                removePulsating()
            }
        }
        model.onCompletion { isCompleted, _ ->
            if (isCompleted)
                removePulsating()
        }
    }


    inner class TouchOverlay : Button(layout.context) {
        /**
         * Half-transparent black (alpha 125 of 255); using it for both gradient colours gives a
         * solid oval.
         */
        private val overlayColor = Color.argb(125, 0, 0, 0)
        private fun deactivate() {
            this.alpha = 0f
        }

        private fun activate() {
            this.alpha = 1f
        }

        /**
         * Press shows the dark oval, release hides it and routes the tap by the model's current
         * open state, and cancel only hides it. Returning the Button's own result keeps its
         * default handling.
         */
        override fun onTouchEvent(event: MotionEvent?): Boolean {
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    activate()
                }
                MotionEvent.ACTION_UP -> {
                    deactivate()
                    if (model.isOpen()) startSession() else onCircleClickLocked?.invoke()
                }
                MotionEvent.ACTION_CANCEL -> deactivate()
            }
            return super.onTouchEvent(event)
        }

        init {
            // Copies the circle layout's params so the overlay covers the same area; alpha 0 hides
            // it while it still receives touches.
            layoutParams = this@CircleViewData.layout.cloneParams()
            alpha = 0f
            backgroundDrawable = GradientDrawable().apply {
                colors = intArrayOf(overlayColor, overlayColor)
                shape = GradientDrawable.OVAL
            }
        }
    }

    fun startSession() {
        // Finds the circle's centre in window coordinates by adding half the width to both axes,
        // which assumes a square layout; e.g. an 80 px layout at (100, 200) reports Point(140,
        // 240).
        val radius = layout.width.toFloat() / 2
        val locationOnScreen = IntArray(2)
        layout.getLocationInWindow(locationOnScreen)
        val currentX = Math.round(locationOnScreen[0] + radius)
        val currentY = Math.round(locationOnScreen[1] + radius)
        onCircleClickSuccess?.invoke(model.gameCollectionModel.title,
                Point(currentX, currentY))

    }

    fun animateOpenNewCircle(newGradient: Drawable, animDuration: Long) {
        // Crossfades from the currently shown background to newGradient while the circle image
        // fades to full opacity over the same linear duration.
        val drawables = arrayOf(background.drawable, newGradient)
        val animator = TransitionDrawable(drawables)
        background.setImageDrawable(animator)

        val imageAnimation = ObjectAnimator.ofFloat(circleImage, "alpha", 1f)
        imageAnimation.duration = animDuration
        imageAnimation.interpolator = LinearInterpolator()

        animator.startTransition(animDuration.toInt())
        imageAnimation.start()
    }

    fun removePulsating() {
        pulsatingView?.remove()
        pulsatingView = null
    }

    fun startPulsating() {
        // Clearing any existing halo first keeps repeated calls, such as one per delivered
        // drawable, from stacking halos.
        removePulsating()
        if (!model.isCompleted() && model.isOpen()) {
            pulsatingView = background.pulsatingView(start = false)
            pulsatingView?.let {
                // Index 0 puts the halo under every other child of the layout.
                layout.addView(it.viewGroup, 0)
            }
            pulsatingView?.animation?.start()
        }
    }

    private fun startPulsatingWhenReady() {
        // Defers pulsing until the background's drawable is ready; the listener stays bound, so
        // each later load restarts the halo.
        background.onResourceSet { startPulsating() }

    }

    fun remove() {
        model.cleanUp()
        // Callbacks are dropped first, so a touch that arrives during teardown does nothing.
        onCircleClickSuccess = null
        onCircleClickLocked = null
        touchOverlay.get()?.let {
            it.setOnTouchListener(null)
            it.backgroundDrawable = null
            it.removeFromSuperview()
        }
        touchOverlay.clear()

        background.cleanUp()
        background.removeFromSuperview()

        circleImage.setImageDrawable(null)
        circleImage.removeFromSuperview()

        checkmarkImage.setImageDrawable(null)
        checkmarkImage.removeFromSuperview()

        textLayout.removeFromSuperview()

        layout.removeFromSuperview()
    }
}
