/*
 * Builds the splash view in code. It is a black RelativeLayout holding the splash image, stretched
 * to fill the space inside margins of 55 dip top and bottom and 50 dip left and right, with a
 * fade-in lasting 2000 ms.
 */
package com.bellefen.development.magnustrainer.screens.splash

import android.graphics.Color
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView

import com.bellefen.development.magnustrainer.R

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout

class SplashActivityUI<T> : AnkoComponent<T> {
    private lateinit var ankoContext: AnkoContext<out ISplashActivityContext>
    override fun createView(ui: AnkoContext<T>): View = with(ui) {
        // This cast assumes the owner implements ISplashActivityContext, as SplashActivity does.
        ankoContext = ui as AnkoContext<out ISplashActivityContext>
        relativeLayout {
            backgroundColor = Color.BLACK
            val image = imageView {
                imageResource = R.drawable.splashscreen
                scaleType = ImageView.ScaleType.FIT_XY
                adjustViewBounds = true
            }.lparams {
                width = matchParent
                height = matchParent
                topMargin = dip(55)
                leftMargin = dip(50)
                // Copies the leftMargin set just above, so this line must follow it. bottomMargin
                // likewise copies topMargin.
                rightMargin = leftMargin
                bottomMargin = topMargin
            }
            image.animation = AnimationUtils.loadAnimation(ankoContext.ctx, R.anim.abc_fade_in)
            // Replaces the duration loaded from the animation resource.
            image.animation.duration = 2000
        }
        ui.view
    }
}
