// Stands in for me.everything overscroll decor, which can't be had here: the bounce effect is left out, so
// it has no effect.
package me.everything.android.ui.overscroll

import android.view.View
import me.everything.android.ui.overscroll.adapters.ScrollViewOverScrollDecorAdapter

class VerticalOverScrollBounceEffectDecorator(private val adapter: ScrollViewOverScrollDecorAdapter) : IOverScrollDecor {

    override val view: View? get() = adapter.view

    /** Without the bounce there is no over-scroll to report, so the listener is never called. */
    override fun setOverScrollUpdateListener(listener: IOverScrollUpdateListener) {}
}
