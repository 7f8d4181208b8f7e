// Stands in for me.everything overscroll decor, which can't be had here: the bounce effect is left out, so
// it has no effect.
package me.everything.android.ui.overscroll

import android.view.View

interface IOverScrollDecor {
    /** The decorated view. */
    val view: View?

    fun setOverScrollUpdateListener(listener: IOverScrollUpdateListener)
}
