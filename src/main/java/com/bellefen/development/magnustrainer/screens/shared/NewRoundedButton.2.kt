package com.bellefen.development.magnustrainer.screens.shared

import android.content.Context
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.RelativeLayout.CENTER_VERTICAL
import android.widget.TextView
import androidx.annotation.DrawableRes

import com.google.android.material.chip.Chip
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.extensions.wdip

import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.relativeLayout

inline fun _RelativeLayout.standardNewRoundedButton(init: NewRoundedButton.() -> Unit = {},
                                                noinline lp: RelativeLayout.LayoutParams.() -> Unit): NewRoundedButton =
    newRoundedButton(init).lparams(wdip(200), hdip(36), lp)
inline fun _LinearLayout.standardNewRoundedButton(crossinline init: NewRoundedButton.() -> Unit = {},
                                                  crossinline lp: LinearLayout.LayoutParams.() -> Unit = {}): NewRoundedButton =
    newRoundedButton(init).lparams(wdip(200), hdip(36)) { lp() }

inline fun ViewManager.newRoundedButton(init: NewRoundedButton.() -> Unit = {}): NewRoundedButton =
    ankoView({ ctx -> NewRoundedButton(ctx) }, 0) {
        // This runs before init, so init can still override the spacing.
        tryAddLetterSpacing()
        init()
        // This runs after init, so any padding set in init is replaced: 20 wdip on each side and 0
        // at top and bottom.
        setPadding(wdip(20), 0, wdip(20), 0)
    }

// Letter spacing is only available from API 21 on
fun TextView.tryAddLetterSpacing(spacing: Float = 1f) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        // letterSpacing is measured in ems, so the default spacing of 1 becomes 0.1em.
        letterSpacing = spacing / 10
    }
}

inline fun ViewGroup.fancyfy(@DrawableRes drawable: Int,
                             crossinline newRoundedButtonInit: NewRoundedButton.() -> Unit = {},
                             crossinline imageViewInit: ImageView.() -> Unit = {},
                             crossinline globalInit: RelativeLayout.() -> Unit = {},
                             crossinline roundedButtonLayout: RelativeLayout.LayoutParams.() -> Unit = { })
        : RelativeLayout = relativeLayout {
    id = View.generateViewId()
    gravity = Gravity.START
    newRoundedButton {
        newRoundedButtonInit()
    }.lparams(wdip(200), hdip(36)) {
        leftMargin = wdip(6)
        rightMargin = wdip(6)
        addRule(CENTER_VERTICAL)
        roundedButtonLayout()
    }
    // The image is added after the button, so it is drawn on top of the button's start edge.
    imageView {
        id = View.generateViewId()
        // A non-clickable image does not consume touches, so taps on it reach the button beneath.
        isClickable = false
        imageViewInit()
        // This is set after imageViewInit, so the drawable argument always wins over an image set
        // there.
        imageResource = drawable
    }.lparams(height = hdip(48)) {
        // Width copies the hdip height, giving a 48 by 48 square.
        width = height
    }
    // This runs last, so it can override the id and gravity set above.
    globalInit()
}

inline fun ViewManager.newRelativeLayoutButton(crossinline init: _RelativeLayoutButton.() -> Unit = {}): _RelativeLayoutButton =
    ankoView({ ctx -> _RelativeLayoutButton(ctx) }, 0) {
        gravity = Gravity.CENTER
        setPadding(0, 0, 0, 0)
        init()
    }

inline fun ViewGroup.fancyRelativeLayoutButton(@DrawableRes drawable: Int,
                                               crossinline relativeLayoutButtonInit: _RelativeLayoutButton.() -> Unit = {},
                                               crossinline imageViewInit: ImageView.() -> Unit = {},
                                               crossinline globalInit: RelativeLayout.() -> Unit = {},
                                               crossinline roundedButtonLayout: RelativeLayout.LayoutParams.() -> Unit = { })
        : RelativeLayout = relativeLayout {
    id = View.generateViewId()
    gravity = Gravity.CENTER
    newRelativeLayoutButton {
        relativeLayoutButtonInit()
    }.lparams(wdip(200), hdip(36)) {
        leftMargin = wdip(6)
        rightMargin = wdip(6)
        addRule(CENTER_VERTICAL)
        roundedButtonLayout()
    }
    imageView {
        id = View.generateViewId()
        isClickable = false
        imageViewInit()
        imageResource = drawable
    }.lparams(height = hdip(48)) {
        width = height
    }
    globalInit()
}

inline fun ViewManager.chip(init: Chip.() -> Unit = {}): Chip =
    ankoView({ ctx: Context -> Chip(ctx) }, 0, init)
