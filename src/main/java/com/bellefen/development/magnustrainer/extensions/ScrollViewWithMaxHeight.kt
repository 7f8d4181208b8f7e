package com.bellefen.development.magnustrainer.extensions

import android.content.Context
import android.view.View
import android.widget.ScrollView

/**
 * A ScrollView that grows with its content up to maxHeight pixels and scrolls beyond it. A
 * maxHeight of 0 or below sets no cap.
 */
class ScrollViewWithMaxHeight(context: Context) : ScrollView(context) {
    var maxHeight: Int = 0
        set(value) {
            field = value
            requestLayout()
        }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // A parent's tighter limit stays; an unlimited or larger one is cut to maxHeight.
        val mode = View.MeasureSpec.getMode(heightMeasureSpec)
        val size = View.MeasureSpec.getSize(heightMeasureSpec)
        val capped = if (maxHeight > 0 && (mode == View.MeasureSpec.UNSPECIFIED || size > maxHeight))
            View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST) else heightMeasureSpec
        super.onMeasure(widthMeasureSpec, capped)
    }
}
