/*
 * Builds button views inside Anko layout code. RoundedButton is a DSL wrapper that passes its
 * arguments to the RoundedButton constructor through ankoView. FacebookButton and FancyButton each
 * put a RoundedButton and an icon into a RelativeLayout, with the icon vertically centred at the
 * left edge. The icon is added after the button, so it draws over it. FancyButton can also bind
 * the container's visibility, hand the button to a callback and add a custom view, and it then
 * sets all caps on every TextView in the finished tree.
 */
package com.bellefen.development.magnustrainer.screens.shared

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.ViewManager
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.extensions.wdip
import com.bellefen.development.magnustrainer.infrastructure.Binder
import com.bellefen.development.magnustrainer.infrastructure.bind

import org.jetbrains.anko.applyRecursively
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.imageView
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * creates a view with the rounded button class
 */

//Contains default methods for the Rounded Button class, works as a constructor
fun ViewManager.RoundedButton(
    text: Int = 0,
    color: Int = Color.WHITE,
    textColor: Int = Color.BLACK,
    borderStrokeColor: Int = 0,
    theme: Int = 0,
    width: Int = 200,
    height: Int = 36,
    clickOnce: Boolean = false,
    clickOnceEveryInterval: Long = 1000,
    validBinder: Binder<Boolean>? = RoundedButtonDefaults.validBinder,
    sidePadding: Int = 16,
    init: RoundedButton.() -> Unit = {}
) =
    ankoView({
        // ankoView supplies the context as `it`; theme and init go to ankoView rather than to the
        // constructor, and init runs on the new button.
        RoundedButton(
            it, text,
            color, textColor, borderStrokeColor, width, height,clickOnce, clickOnceEveryInterval, validBinder,sidePadding
        )
    }, theme, init)

fun ViewManager.FacebookButton(facebookCallback: (() -> Unit)? = null) =
    relativeLayout {
        // Only the text and colours are given, so the RoundedButton defaults apply, such as 200 by
        // 36 and a one-second click interval.
        RoundedButton(
            R.string.Facebook, ContextCompat.getColor(context, R.color.com_facebook_blue),
            ContextCompat.getColor(context, R.color.white)
        ) {
            onClick {
                // With no callback the safe call makes the click do nothing.
                facebookCallback?.invoke()
            }
        }.lparams {
            // These layout params set the size in the parent RelativeLayout, separately from the
            // width and height arguments to RoundedButton.
            width = wdip(200)
            height = hdip(36)
        }
        // The icon is added second and has no horizontal rule, so it sits 2 units in from the
        // left, over the button's left end.
        imageView {
            setImageResource(R.drawable.ic_facebook_white)
        }.layoutParams = RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
            addRule(RelativeLayout.CENTER_VERTICAL)
            leftMargin = wdip(2)
            height = hdip(36)
        }
    }

fun ViewManager.FancyButton(
    fancyImage: Int, text: Int = 0,
    init: (ViewGroup.() -> View)? = null,
    onClickFunction: () -> Unit,
    invisible: Binder<Boolean>? = null,
    clickOnceEveryInterval: Long = 1000,
    btnReference : ((RoundedButton) -> Unit)? = null) = relativeLayout {
    // Without a binder, visibility stays at its default.
    if(invisible!=null) {
        bind(invisible) {
            // A true value hides the whole container with GONE, so it also takes up no layout
            // space.
            visibility = if (it) View.GONE else View.VISIBLE
        }
    }
    id = View.generateViewId()

    // The width of 266 replaces the default of 200; all other button settings keep their defaults.
    val button =  RoundedButton(text, width = 266, clickOnceEveryInterval = clickOnceEveryInterval) {
        onClick {
            onClickFunction()
        }
    }.lparams {
        addRule(RelativeLayout.CENTER_IN_PARENT)
    }
    // The callback gets the button before the custom view and the icon are added.
    btnReference?.invoke(button)
    if(init != null) {
        // The view that init returns gets new layout params that centre it vertically inside this
        // wrapper.
        relativeLayout {
            val view = init()
            view.layoutParams = RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                addRule(RelativeLayout.CENTER_VERTICAL)
            }
        }.apply {
            layoutParams = RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                // `this` here is the LayoutParams, so the label reaches the outer container to
                // call wdip on it.
                leftMargin = this@relativeLayout.wdip(48)
                addRule(RelativeLayout.CENTER_VERTICAL)
                addRule(RelativeLayout.ALIGN_PARENT_LEFT)
            }
        }
    }
    // Added last, so the icon draws over both the button and any custom view.
    imageView {
        id = View.generateViewId()
        setImageResource(fancyImage)
    }.layoutParams = RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
        addRule(RelativeLayout.CENTER_VERTICAL)
        addRule(RelativeLayout.ALIGN_PARENT_LEFT)
    }
}.applyRecursively { view ->
    (view as? TextView)?.isAllCaps = true
}
