/*
 * Defines a pill-shaped button whose GradientDrawable background is rebuilt from fillColor and
 * borderStrokeColor, with its corner radius reset to half the height whenever layout changes.
 * performClick rejects clicks that arrive within clickOnceEveryInterval milliseconds of the last
 * accepted one. The Anko builders below create the button, apply letter spacing, run the caller's
 * init and then set padding. fancyfy and fancyRelativeLayoutButton put a 200 by 36 button and a
 * square 48-high icon into a new RelativeLayout.
 */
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
import android.view.Gravity
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.RelativeLayout.CENTER_VERTICAL
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.google.android.material.chip.Chip
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.extensions.wdip
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.relativeLayout

open class NewRoundedButton(context: Context) : Button(context) {

    /**
     * Used only as the starting value of fillColor; changing it later leaves the background as it
     * is.
     */
    var color: Int = Color.WHITE
    var theme: Int = 0
    /**
     * Read only when the background is rebuilt, so a change shows at the next fillColor
     * assignment.
     */
    var borderStrokeColor: Int = 0
    private var lastPerformedClick: Long = 0

    /**
     * Minimum gap in milliseconds between accepted clicks; with the default 1000, a second click
     * 400 ms after the first returns false.
     */
    var clickOnceEveryInterval: Long = 1000
    /**
     * performClick sets isEnabled to the negation of this on every call, so true disables the
     * button on its first click and false re-enables it.
     */
    var clickOnce: Boolean = false

    /**
     * Each assignment builds a new background, which also picks up the current borderStrokeColor.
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
            // Removing the state list animator drops the default elevation animation on press.
            stateListAnimator = null
        isAllCaps = true


        // Height is still 0 here, so the radius starts at 0 until onLayout sets it.
        updateBackgroundDrawable()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (changed) {
            val gDrawable = background as? GradientDrawable
            gDrawable?.run {
                // Half the height gives fully round ends; for a 36-pixel-high button the radius is
                // 18.
                cornerRadius = (bottom - top) / 2f
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        setAlphaBasedOnTouch(event?.action)
        return super.onTouchEvent(event)
    }

    /**
     * Setting the timestamp to zero lets the next click through once elapsedRealtime exceeds
     * clickOnceEveryInterval.
     */
    fun resetClickInterval() {
        lastPerformedClick = 0
    }

    override fun performClick(): Boolean {
        isEnabled = !clickOnce
        /**
         * Ignore the click if less than clickOnceEveryInterval has passed
         * since the last performed one.
         */
        val interval = SystemClock.elapsedRealtime() - lastPerformedClick
        if (interval < clickOnceEveryInterval) return false

        // The time is recorded only for accepted clicks, so rejected taps do not extend the wait.
        lastPerformedClick = SystemClock.elapsedRealtime()
        return super.performClick()
    }

    private fun updateBackgroundDrawable() {
        val gd = GradientDrawable()
        // A 1 dp border; with the default stroke color 0 it is fully transparent.
        gd.setStroke(context.dip(1), borderStrokeColor)
        // Both gradient stops share one color, so the fill is solid.
        val colors = intArrayOf(fillColor, fillColor)
        gd.colors = colors
        gd.cornerRadius = (height / 2f)
        backgroundDrawable = gd
    }
}

/**
 * Fixes the size at 200 by 36 through wdip and hdip, then lets lp adjust the RelativeLayout
 * params.
 */
inline fun _RelativeLayout.standardNewRoundedButton(init: NewRoundedButton.() -> Unit = {},
                                                noinline lp: RelativeLayout.LayoutParams.() -> Unit): NewRoundedButton =
    newRoundedButton(init).lparams(wdip(200), hdip(36), lp)
inline fun _LinearLayout.standardNewRoundedButton(crossinline init: NewRoundedButton.() -> Unit = {},
                                                  crossinline lp: LinearLayout.LayoutParams.() -> Unit = {}): NewRoundedButton =
    newRoundedButton(init).lparams(wdip(200), hdip(36)) { lp() }

inline fun ViewManager.newRoundedButton(init: NewRoundedButton.() -> Unit = {}): NewRoundedButton =
    ankoView({ ctx -> NewRoundedButton(ctx) }, 0) {
        tryAddLetterSpacing()
        init()
        // This runs after init, so it replaces any padding set there with 20 on the left and right
        // and none vertically.
        setPadding(wdip(20), 0, wdip(20), 0)
    }

// Letter spacing is only available from API 21 on
fun TextView.tryAddLetterSpacing(spacing: Float = 1f) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        // letterSpacing is measured in ems, so the default of 1 gives 0.1 em.
        letterSpacing = spacing / 10
    }
}

/**
 * The layout rules on the button are applied before roundedButtonLayout, so the caller can
 * override the margins and centering.
 */
inline fun ViewGroup.fancyfy(@DrawableRes drawable: Int,
                             crossinline newRoundedButtonInit: NewRoundedButton.() -> Unit = {},
                             crossinline imageViewInit: ImageView.() -> Unit = {},
                             crossinline globalInit: RelativeLayout.() -> Unit = {},
                             crossinline roundedButtonLayout: RelativeLayout.LayoutParams.() -> Unit = { })
        : RelativeLayout = relativeLayout {
    id = View.generateViewId()
    gravity = Gravity.START
    newRoundedButton {
        newRoundedButtonInit()
    }.lparams(wdip(200), hdip(36)) {
        leftMargin = wdip(6)
        rightMargin = wdip(6)
        addRule(CENTER_VERTICAL)
        roundedButtonLayout()
    }
    imageView {
        id = View.generateViewId()
        isClickable = false
        imageViewInit()
        // Set after imageViewInit, so it replaces any image chosen there.
        imageResource = drawable
    }.lparams(height = hdip(48)) {
        // The width copies the 48 height, which makes the icon square.
        width = height
    }
    // Runs after both children are added, so it can change the container as a whole.
    globalInit()
}

inline fun ViewManager.newRelativeLayoutButton(crossinline init: _RelativeLayoutButton.() -> Unit = {}): _RelativeLayoutButton =
    ankoView({ ctx -> _RelativeLayoutButton(ctx) }, 0) {
        // Gravity and zero padding are set before init, so init can override them.
        gravity = Gravity.CENTER
        setPadding(0, 0, 0, 0)
        init()
    }

/**
 * Same structure as fancyfy, but the content is centered and it holds a _RelativeLayoutButton in
 * place of a NewRoundedButton.
 */
inline fun ViewGroup.fancyRelativeLayoutButton(@DrawableRes drawable: Int,
                                               crossinline relativeLayoutButtonInit: _RelativeLayoutButton.() -> Unit = {},
                                               crossinline imageViewInit: ImageView.() -> Unit = {},
                                               crossinline globalInit: RelativeLayout.() -> Unit = {},
                                               crossinline roundedButtonLayout: RelativeLayout.LayoutParams.() -> Unit = { })
        : RelativeLayout = relativeLayout {
    id = View.generateViewId()
    gravity = Gravity.CENTER
    newRelativeLayoutButton {
        relativeLayoutButtonInit()
    }.lparams(wdip(200), hdip(36)) {
        leftMargin = wdip(6)
        rightMargin = wdip(6)
        addRule(CENTER_VERTICAL)
        roundedButtonLayout()
    }
    imageView {
        id = View.generateViewId()
        isClickable = false
        imageViewInit()
        imageResource = drawable
    }.lparams(height = hdip(48)) {
        width = height
    }
    globalInit()
}

/**
 * Makes the Material Chip usable in Anko's DSL, passing init straight through.
 */
inline fun ViewManager.chip(init: Chip.() -> Unit = {}): Chip =
    ankoView({ ctx: Context -> Chip(ctx) }, 0, init)
