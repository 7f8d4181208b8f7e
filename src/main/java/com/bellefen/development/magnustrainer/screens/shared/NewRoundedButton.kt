package com.bellefen.development.magnustrainer.screens.shared

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.Button

import com.bellefen.development.magnustrainer.extensions.setAlphaBasedOnTouch

import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.dip

class NewRoundedButton(context: Context) : Button(context) {

    var color: Int = Color.WHITE
    var theme: Int = 0
    var borderStrokeColor: Int = 0
    private var lastPerformedClick: Long = 0

    var clickOnceEveryInterval: Long = 1000
    var clickOnce: Boolean = false

    /**
     * Starts with the value color has at construction (white); later changes to color do not
     * affect it.
     */
    var fillColor: Int = color
        set(value) {
            field = value
            updateBackgroundDrawable()
            invalidate()
        }

    init {
        id = View.generateViewId()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            // Removes the pressed-state elevation animation on Lollipop and later.
            stateListAnimator = null
        isAllCaps = true


        updateBackgroundDrawable()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (changed) {
            val gDrawable = background as? GradientDrawable
            gDrawable?.run {
                // Half the height gives a pill shape; a 48 px tall button gets a 24 px radius.
                cornerRadius = (bottom - top) / 2f
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        setAlphaBasedOnTouch(event?.action)
        return super.onTouchEvent(event)
    }

    /**
     * Setting the timestamp to 0 lets the next click pass the interval check at once.
     */
    fun resetClickInterval() {
        lastPerformedClick = 0
    }

    override fun performClick(): Boolean {
        // With clickOnce set, the first performClick disables the button, even if the interval
        // check below then ignores that click.
        isEnabled = !clickOnce
        /**
         * Ignore the click if less than clickOnceEveryInterval has passed
         * since the last performed one.
         */
        val interval = SystemClock.elapsedRealtime() - lastPerformedClick
        // With the default 1000 ms, a second click 400 ms after an accepted one returns false and
        // is not performed.
        if (interval < clickOnceEveryInterval) return false

        lastPerformedClick = SystemClock.elapsedRealtime()
        return super.performClick()
    }

    private fun updateBackgroundDrawable() {
        val gd = GradientDrawable()
        gd.setStroke(context.dip(1), borderStrokeColor)
        val colors = intArrayOf(fillColor, fillColor)
        gd.colors = colors
        // Height is 0 before the first layout, so the corners stay square until onLayout sets the
        // radius.
        gd.cornerRadius = (height / 2f)
        backgroundDrawable = gd
    }
}
