// Stands in for Anko (org.jetbrains.anko.support.v4), which no registry serves: androidx's ViewPager in the
// layout DSL, and its page-change listener.
package org.jetbrains.anko.support.v4

import android.view.ViewManager
import androidx.viewpager.widget.ViewPager
import org.jetbrains.anko.custom.ankoView

inline fun ViewManager.viewPager(init: ViewPager.() -> Unit = {}): ViewPager =
    ankoView({ ctx -> ViewPager(ctx) }, 0, init)

/** Collects the page-change handlers that are set on it. */
class PageChangeListenerBuilder : ViewPager.OnPageChangeListener {
    private var selected: ((Int) -> Unit)? = null

    fun onPageSelected(listener: (position: Int) -> Unit) {
        selected = listener
    }

    override fun onPageSelected(position: Int) {
        selected?.invoke(position)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageScrollStateChanged(state: Int) {}
}

/** Adds a page-change listener made by [init]. */
fun ViewPager.onPageChangeListener(init: PageChangeListenerBuilder.() -> Unit) {
    addOnPageChangeListener(PageChangeListenerBuilder().apply(init))
}
