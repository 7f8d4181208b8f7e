/*
 * Groups an overlay's layout, two titles and two buttons with an animator slot that starts out
 * null.
 */
package com.bellefen.development.magnustrainer.unity

import android.animation.ValueAnimator
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import com.bellefen.development.magnustrainer.screens.shared.RoundedButton

/**
 * Because the data class includes animator, a var, in equals and hashCode, assigning a new
 * animator changes both results.
 */
data class QorOverlay(
    val layout: RelativeLayout,
    val confirmTitle: TextView,
    val lifeTitle: TextView,
    val giveUpButton: Button,
    val confirmButton: RoundedButton,
    var animator: ValueAnimator? = null
)
