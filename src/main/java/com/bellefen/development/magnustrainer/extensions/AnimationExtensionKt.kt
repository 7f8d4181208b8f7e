/*
 * Loops an AnimatorSet and tears it down: repeat adds an end listener that restarts the set, and
 * remove cancels everything once the target view is no longer shown.
 */
package com.bellefen.development.magnustrainer.extensions

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View

fun AnimatorSet.repeat(target: View, repeatDelay: Long = 0, doNotRemoveOnHidden: Boolean = false) {
    addListener(object : AnimatorListenerAdapter() {

        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            if (!target.isShown && !doNotRemoveOnHidden) {
                remove()

            } else {
                // Applies to every restart, so only the first run uses whatever delay the set had
                // before.
                startDelay = repeatDelay
                start()
            }
        }
    })
}

fun AnimatorSet.remove() {
    // Child listeners are cleared before cancel, so they get no cancel or end callbacks; the final
    // removeAllListeners also drops the repeat listener, which ends the loop.
    childAnimations.forEach { animation ->
        animation.removeAllListeners()
        animation.cancel()

        if (animation is ObjectAnimator) {
            val target = animation.target
            if (target is View) {
                target.animation = null
            }
        }
    }

    removeAllListeners()
}
