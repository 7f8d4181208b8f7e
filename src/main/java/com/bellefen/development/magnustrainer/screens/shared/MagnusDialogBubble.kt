/*
 * Builds a speech-bubble view in code with Anko. It is a relative layout holding a rounded,
 * translucent vertical panel, a small triangle centred under the panel, and, if enabled, the
 * Magnus circle under the triangle. Title and goal text are read once from the model with get()
 * and only get views when not blank, while the description is filled through the model's binder.
 * Each piece is placed below the one before it, so the panel has to be added first.
 */
package com.bellefen.development.magnustrainer.screens.shared

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.extensions.ScrollViewWithMaxHeight
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.extensions.magnusCircle
import com.bellefen.development.magnustrainer.extensions.wdip

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.below
import org.jetbrains.anko.centerHorizontally
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

/**
 * scrollViewMaxHeight goes through hdip like the other heights. With minHeightEqualsMaxHeight the
 * description text gets the same value as its minimum height, so with the default 90 the scroll
 * area is held at exactly that height.
 */
fun getMagnusDialogBubble(ctx: Context, bubbleModel: MagnusDialogBubbleModel, scrollViewMaxHeight: Int = 90, isTheoryLesson: Boolean = false, minHeightEqualsMaxHeight: Boolean = false): RelativeLayout {
    return ctx.relativeLayout {
        // A fresh id per call keeps several bubbles in one parent from sharing an outer id.
        id = View.generateViewId()
        val bubble = verticalLayout {
            gravity = Gravity.CENTER_HORIZONTAL
            // below(bubble) places the triangle by this id, so the panel must have one.
            id = R.id.dialog_bubble
            backgroundDrawable = GradientDrawable().apply {
                val backgroundColor = ContextCompat.getColor(ctx, R.color.black_30_percent)
                // Both gradient stops use the same colour, so the fill is flat and only the 6dp
                // corner radius shapes it.
                colors = intArrayOf(backgroundColor, backgroundColor)
                cornerRadius = dip(6).toFloat()
            }

            // A title that is empty or only whitespace adds no view, so the goal text or
            // description moves up to the top.
            if (bubbleModel.title.get().isNotBlank()){
                textView {
                    gravity = Gravity.CENTER_HORIZONTAL
                    // Theory lessons use a 12sp title with 4px extra line spacing instead of 21sp
                    // with 3px.
                    textSize = if (isTheoryLesson) 12f else 21f
                    setLineSpacing(if (isTheoryLesson) 4f else 3f, 1f)
                    textColor = Color.WHITE
                    text = bubbleModel.title.get()
                    isAllCaps = true
                }.lparams {
                    gravity = Gravity.CENTER_HORIZONTAL
                    topMargin = hdip(23)
                    rightMargin = wdip(28)
                    leftMargin = wdip(28)
                }
            }

            // A blank goal also drops the short white divider line below it.
            if (bubbleModel.goalText.get().isNotBlank()){
                textView {
                    gravity = Gravity.CENTER
                    textSize = 12f
                    setLineSpacing(4f, 1f)
                    textColor = Color.WHITE
                    text = bubbleModel.goalText.get()
                    isAllCaps = true
                }.lparams {
                    gravity = Gravity.CENTER_HORIZONTAL
                    topMargin = hdip(4)
                    height = wrapContent
                    width = wdip(224)
                }

                view {
                    backgroundColor = Color.WHITE
                }.lparams {
                    topMargin = hdip(15)
                    height = hdip(1)
                    width = wdip(16)
                }
            }

            // theme = 0 builds the custom scroll view without a themed context wrapper.
            val scroller = ankoView({ ScrollViewWithMaxHeight(it) }, theme = 0) {
                isVerticalFadingEdgeEnabled = true
                maxHeight = hdip(scrollViewMaxHeight)
                scrollBarFadeDuration = 5
                isScrollbarFadingEnabled = true
                fadingEdgeLength = hdip(35)
                textView {
                    gravity = Gravity.CENTER
                    textSize = 15f
                    textColor = Color.WHITE
                    setLineSpacing(9f, 1f)
                    // Unlike the title and goal, the description text is set through the binder
                    // rather than read once.
                    bubbleModel.description.bind { this.text = it }
                    if (minHeightEqualsMaxHeight){
                        minimumHeight = hdip(scrollViewMaxHeight)
                    }
                }
            }.lparams {
                gravity = Gravity.CENTER
                leftMargin = wdip(8)
                // The margins mirror each other: right copies left and bottom copies top, using
                // values already converted by wdip and hdip.
                rightMargin = leftMargin
                topMargin = hdip(15)
                bottomMargin = topMargin
            }
            // Scroll down and back by one pixel to refresh the scroll state
            scroller.scrollBy(0,1)
            // The net scroll is zero, so the content stays at its starting position.
            scroller.scrollBy(0,-1)
        }.lparams{
            width = wdip(312)
        }

        val triangle = ankoView({ TriangleShapeView(it) }, theme = 0) {
            id = R.id.triangle_shape_view
        }.lparams {
            centerHorizontally()
            // The triangle needs the panel's id set above to sit below it.
            below(bubble)
            width = wdip(20)
            height = hdip(10)
            bottomMargin = hdip(12)
        }

        // With showMagnus false, the triangle is the last child and its 12-unit bottom margin ends
        // the layout.
        if (bubbleModel.showMagnus){
            magnusCircle().lparams {
                below(triangle)
                centerHorizontally()
            }
        }
    }
}
