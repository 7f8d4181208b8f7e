package com.bellefen.development.magnustrainer.models

import android.animation.AnimatorSet
import android.view.ViewGroup

/**
 * A pulse made by pulsatingView: the layout to add behind the view that pulses, and its running
 * animation.
 */
class PulsatingView(val viewGroup: ViewGroup, val animation: AnimatorSet) {

    /**
     * Stops the pulse and takes its layout out of its parent.
     */
    fun remove() {
        animation.cancel()
        (viewGroup.parent as? ViewGroup)?.removeView(viewGroup)
    }
}
