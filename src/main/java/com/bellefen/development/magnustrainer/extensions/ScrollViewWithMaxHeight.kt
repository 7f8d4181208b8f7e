package com.bellefen.development.magnustrainer.extensions

import android.content.Context
import android.view.View
import android.widget.ScrollView

/**
 * A scroll view that grows with its content up to maxHeight pixels and scrolls beyond it.
 */
class ScrollViewWithMaxHeight(context: Context) : ScrollView(context) {
    var maxHeight: Int = Int.MAX_VALUE

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val available = View.MeasureSpec.getSize(heightMeasureSpec)
        val cap = if (View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.UNSPECIFIED) maxHeight else minOf(maxHeight, available)
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(cap, View.MeasureSpec.AT_MOST))
    }
}
