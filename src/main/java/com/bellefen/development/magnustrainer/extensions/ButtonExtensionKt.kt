/*
 * Dims a view while it is pressed and restores it on release or cancel; each public overload
 * checks the enabled state and a null action, then delegates to the private helper.
 */
package com.bellefen.development.magnustrainer.extensions

import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ImageButton

private val _activeAlpha: Float = 1F
private val _inactiveAlpha: Float = 0.5F

/**
 * Down sets inactiveAlpha (0.5 by default), while up and cancel set activeAlpha (1); moves and all
 * other actions leave alpha unchanged.
 */
private fun setAlphaBasedOnAction(action: Int?, v: View, activeAlpha: Float, inactiveAlpha: Float) {
    when (action) {
        MotionEvent.ACTION_DOWN -> v.alpha = inactiveAlpha
        MotionEvent.ACTION_UP -> v.alpha = activeAlpha
        MotionEvent.ACTION_CANCEL -> v.alpha = activeAlpha
    }
}

fun View.setAlphaBasedOnAction(action: Int?, activeAlpha: Float = _activeAlpha, inactiveAlpha: Float = _inactiveAlpha) {
    // Disabled views keep their alpha, so a disabled look set elsewhere is not overwritten by
    // touches.
    if (!this.isEnabled || action == null) return
    setAlphaBasedOnAction(action, this, activeAlpha, inactiveAlpha)
}

fun View.setAlphaBasedOnTouch(action: Int?, activeAlpha: Float = _activeAlpha, inactiveAlpha: Float = _inactiveAlpha) {
    if (!this.isEnabled || action == null) return
    setAlphaBasedOnAction(action, this, activeAlpha, inactiveAlpha)
}

fun ImageButton.setAlphaBasedOnTouch(action: Int?, activeAlpha: Float = _activeAlpha, inactiveAlpha: Float = _inactiveAlpha) {
    if (!this.isEnabled || action == null) return
    setAlphaBasedOnAction(action, this, activeAlpha, inactiveAlpha)
}

fun Button.setAlphaBasedOnTouch(action: Int?, activeAlpha: Float = _activeAlpha, inactiveAlpha: Float = _inactiveAlpha) {
    if (!this.isEnabled || action == null) return
    setAlphaBasedOnAction(action, this, activeAlpha, inactiveAlpha)
}
