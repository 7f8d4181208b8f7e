/*
 * A scrollable TabLayout that forwards tab selected, unselected and reselected events to three
 * nullable lambda properties through a single internal listener. It also stretches the tabs in
 * onMeasure so they share the layout width in proportion to their own widths. Every constructor
 * sets scrollable mode and registers the listener, keeping only a weak reference to it so
 * removeOnTabSelectedListener can detach it later. The last constructor also sets the id, the text
 * color, a green indicator, a black background and the three callbacks.
 */
package com.bellefen.development.magnustrainer.screens.shared

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.google.android.material.tabs.TabLayout
import com.bellefen.development.magnustrainer.R
import org.jetbrains.anko.backgroundColor
import java.lang.ref.WeakReference

class ExpandingScrollableTabLayout : TabLayout {
    constructor(context: Context) : super(context) {
        tabMode = TabLayout.MODE_SCROLLABLE
        val selectedListener = SelectedListener(this)
        addOnTabSelectedListener(selectedListener)
        this.selectedListener = WeakReference(selectedListener)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        tabMode = TabLayout.MODE_SCROLLABLE
        val selectedListener = SelectedListener(this)
        addOnTabSelectedListener(selectedListener)
        this.selectedListener = WeakReference(selectedListener)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        tabMode = TabLayout.MODE_SCROLLABLE
        val selectedListener = SelectedListener(this)
        addOnTabSelectedListener(selectedListener)
        this.selectedListener = WeakReference(selectedListener)
    }

    /**
     * The callbacks are assigned after the listener is registered, so any event arriving before
     * then finds null lambdas and is dropped.
     */
    constructor(context: Context, viewId: Int,
                @ColorInt color: Int,
                reselected: ((TabLayout.Tab) -> Unit)? = null,
                unselected: ((TabLayout.Tab) -> Unit)? = null,
                selected: ((TabLayout.Tab) -> Unit)? = null) : super(context) {
        tabMode = TabLayout.MODE_SCROLLABLE
        val selectedListener = SelectedListener(this)
        addOnTabSelectedListener(selectedListener)
        this.selectedListener = WeakReference(selectedListener)
        id = viewId
        setTabTextColors(ColorStateList.valueOf(color))
        setSelectedTabIndicatorColor(ContextCompat.getColor(context, R.color.green))
        this.onTabReselected = reselected
        this.onTabUnselected = unselected
        this.onTabSelected = selected
        backgroundColor = Color.BLACK
    }

    /**
     * Held weakly; once get() returns null, removeOnTabSelectedListener does nothing.
     */
    private var selectedListener: WeakReference<TabLayout.OnTabSelectedListener>? = null

    /**
     * After this, tab events no longer reach the three callbacks, even though the properties keep
     * their values.
     */
    fun removeOnTabSelectedListener() {
        selectedListener?.get()?.let {
            removeOnTabSelectedListener(it)
        }
    }

    var onTabReselected: ((TabLayout.Tab) -> Unit)? = null

    var onTabSelected: ((TabLayout.Tab) -> Unit)? = null

    var onTabUnselected: ((TabLayout.Tab) -> Unit)? = null

    // Widens each tab in proportion to its measured width so the tabs fill the layout
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // The first child is taken to be the strip that holds the tab views; the cast throws if it
        // is not a ViewGroup.
        val slidingTabs = getChildAt(0) as ViewGroup
        val childSizes = mutableListOf<Int>()
        (0 until slidingTabs.childCount).forEach {
            childSizes.add(slidingTabs.getChildAt(it).measuredWidth)
        }
        val sum = childSizes.sum()
        val availableWidth = measuredWidth
        (0 until slidingTabs.childCount).forEach {
            val child: View = slidingTabs.getChildAt(it)
            // With tab widths 100 and 300 and a measured width of 800, the minimums become 200 and
            // 600; integer division rounds down. These minimums are set after this pass has
            // measured the tabs, so they apply the next time the tabs are measured.
            child.minimumWidth = availableWidth * childSizes[it] / sum
        }
    }

    // Forwards tab events to the layout's callbacks
    private class SelectedListener(private val layout: ExpandingScrollableTabLayout) : TabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: TabLayout.Tab) {
            // A null callback is skipped through the safe call, so unset events are ignored.
            layout.onTabReselected?.invoke(tab)
        }

        override fun onTabUnselected(tab: TabLayout.Tab) {
            layout.onTabUnselected?.invoke(tab)
        }

        override fun onTabSelected(tab: TabLayout.Tab) {
            layout.onTabSelected?.invoke(tab)
        }
    }
}
