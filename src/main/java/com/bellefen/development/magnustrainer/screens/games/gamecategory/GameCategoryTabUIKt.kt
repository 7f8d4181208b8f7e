/*
 * Extension builders that create a screen's root layout, vertical or relative, with a black
 * background, top gravity and click capture. They run the caller's block inside it and return the
 * context's root view.
 */
package com.bellefen.development.magnustrainer.screens.games.gamecategory

import android.graphics.Color
import android.view.Gravity
import android.view.View

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.verticalLayout

fun <T> AnkoContext<T>.standardVerticalLayout(init: _LinearLayout.(ctx: AnkoContext<T>) -> Unit) : View {
    verticalLayout {
        backgroundColor = Color.BLACK
        gravity = Gravity.TOP
        isClickable = true
        // The shared styling is set first so the block can override it, as GameCategoryTabUI does
        // when it changes gravity to CENTER_HORIZONTAL.
        init(this@standardVerticalLayout)
    }

    return view
}

fun <T> AnkoContext<T>.standardRelativeLayout(init: _RelativeLayout.(ctx: AnkoContext<T>) -> Unit) : View {
    relativeLayout {
        backgroundColor = Color.BLACK
        gravity = Gravity.TOP
        isClickable = true
        init(this@standardRelativeLayout)
    }

    return view
}
