/*
 * A RelativeLayout that changes its alpha with touch actions and throttles clicks. performClick
 * only lets a click through when at least clickOnceEveryInterval milliseconds have passed since
 * the last accepted one, and clickableView adds the view inside Anko DSL layouts.
 */
package com.bellefen.development.magnustrainer.screens.shared

import android.content.Context
import android.os.Build
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewManager
import android.widget.RelativeLayout
import com.bellefen.development.magnustrainer.extensions.setAlphaBasedOnAction
import org.jetbrains.anko.custom.ankoView

class ClickableView(ctx: Context) : RelativeLayout(ctx) {

    init {
        id = View.generateViewId()
        if(Build.VERSION.SDK_INT >= 21) stateListAnimator = null
    }

    /**
     * performClick sets isEnabled to the opposite of this on every call, including calls that are
     * throttled, so true disables the view after its first click.
     */
    var clickOnce = false
    var clickOnceEveryInterval = 1000L

    private var lastPerformedClick: Long = 0

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        setAlphaBasedOnAction(event?.action)
        return super.onTouchEvent(event)
    }

    /**
     * Zeroing the timestamp makes the next interval check measure from time zero.
     */
    fun resetClickInterval() {
        lastPerformedClick = 0
    }

    override fun performClick(): Boolean {
        this.isEnabled = !clickOnce
        // With a 1000 ms interval and the last click at 5000, a click at 5600 returns false
        // without running listeners; a click at 6000 passes and records 6000.
        if(SystemClock.elapsedRealtime() - lastPerformedClick < clickOnceEveryInterval) return false
        lastPerformedClick = SystemClock.elapsedRealtime()
        return super.performClick()
    }
}

inline fun ViewManager.clickableView(init: ClickableView.() -> Unit): ClickableView {
    return ankoView({ ClickableView(it) }, 0, init)
}
