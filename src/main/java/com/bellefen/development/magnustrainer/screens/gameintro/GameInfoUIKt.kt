/*
 * Top-level view builders for the game info screen, exposed to Java as GameInfoUIKt. dividerText
 * makes an uppercase section label. infoItemView lays out one skill row: a square icon frame, a
 * title to its right aligned with the frame's bottom, and content text below the title, aligned
 * with its left edge.
 */
@file:JvmName("GameInfoUIKt")

package com.bellefen.development.magnustrainer.screens.gameintro

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout

import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.extensions.wdip

import org.jetbrains.anko.alignBottom
import org.jetbrains.anko.alignLeft
import org.jetbrains.anko.below
import org.jetbrains.anko.centerInParent
import org.jetbrains.anko.imageView
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.rightOf
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

fun dividerText(ctx: Context, resource: Int): RelativeLayout {
    return ctx.relativeLayout() {
        textView() {
            // The string resource is uppercased with the default locale.
            text = ctx.getString(resource).toUpperCase()
            gravity = Gravity.LEFT
            textSize = 12f
            setLineSpacing(4f, 1f)
        }
    }
}

fun infoItemView(ctx: Context, drawableResource: Int, titleText: String, contentText: String): RelativeLayout {
    return ctx.relativeLayout {
        val frame = relativeLayout {
            // A generated id is required because the title's rightOf and alignBottom rules refer
            // to this frame by id.
            id = View.generateViewId()
            imageView() {
                setImageResource(drawableResource)
            }.lparams(width = wrapContent, height = wrapContent) {
                // Centering keeps the icon in the middle of the square frame whatever its
                // intrinsic size.
                centerInParent()
            }
        }.lparams(width = wrapContent, height = wrapContent) {
            height = hdip(24)
            // Matching the width to the height makes the icon frame square.
            width = height
            topMargin = hdip(25)
        }
        val titleTextView = textView {
            // This id lets the content text use alignLeft and below against the title.
            id = View.generateViewId()
            setLineSpacing(7f, 1f)
            textSize = 17f
            text = titleText
        }.lparams(width = wrapContent, height = wrapContent) {
            rightOf(frame)
            alignBottom(frame)
            // The gap is measured from the frame's right edge, because the title is placed rightOf
            // the frame.
            leftMargin = wdip(32)
        }
        textView(contentText) {
            textSize = 15f
            setLineSpacing(9f, 1f)
        }.lparams(width = wrapContent, height = wrapContent) {
            alignLeft(titleTextView)
            below(titleTextView)
        }
    }
}
