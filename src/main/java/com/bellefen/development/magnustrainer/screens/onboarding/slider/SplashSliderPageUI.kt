/*
 * Builds one onboarding slider page as an Anko relative layout, with an image, a title and a body
 * text stacked under each other over a gradient background. Fixed heights are subtracted from the
 * usable screen height, and the rest is split into top margins, so the spacing grows or shrinks
 * with the screen. The title and body are linked to the model's values through bind, which
 * rewrites each view only when the new text differs from what it shows.
 */
package com.bellefen.development.magnustrainer.screens.onboarding.slider

import android.graphics.Color
import android.text.Editable
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.extensions.getAppUsableScreenSize
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.extensions.wdip
import com.bellefen.development.magnustrainer.infrastructure.bind
import com.bellefen.development.magnustrainer.infrastructure.CategoryManager

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.below
import org.jetbrains.anko.centerHorizontally
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageView
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView

class SplashSliderPageUI<T>(val model: SplashSliderPageModel) : AnkoComponent<T> {
    private var ankoContext: AnkoContext<out ISplashSliderPageContext>? = null

    override fun createView(ui: AnkoContext<T>) = with(ui) {
        ankoContext = this as AnkoContext<ISplashSliderPageContext>

        var iv_splash_slider_image: ImageView? = null
        var tv_splash_slider_title: TextView? = null
        var tv_splash_slider_text: TextView? = null

        val mBuilder = Editable.Factory.getInstance()

        relativeLayout {
            val imageSize = hdip(228)
            val padding1 = hdip(21)
            val padding3 = hdip(96)
            val padding2 = hdip(64)

            // Vertical space left over after the fixed-size elements, shared out as top margins
            val elementsHeight = imageSize + padding1 + padding2 + padding3
            val screenHeight = ui.getAppUsableScreenSize().y
            // For example, with a usable height of 1000 and fixed elements adding up to 600,
            // freeSpace is 400. The image then gets 200 above it and the title 100. If the
            // elements are taller than the screen, the value is negative, and so are both margins.
            val freeSpace = screenHeight - elementsHeight

            gravity = Gravity.TOP

            // The gradient is chosen by the game id held in the model, using a new CategoryManager
            // for each page.
            background = CategoryManager().getBackgroundGradient(model.backgroundAssetGameId)

            iv_splash_slider_image = imageView {
                id = R.id.splash_slider_image

                setImageDrawable(ContextCompat.getDrawable(ui.ctx, model.imageAsset))
            }.lparams {
                centerHorizontally()
                // Half of the free space goes above the image and a quarter above the title. The
                // last quarter is left unassigned.
                topMargin = freeSpace / 2
                height = imageSize
                width = wdip(296)
            }

            tv_splash_slider_title = textView {
                id = R.id.splash_slider_title

                textColor = Color.WHITE
                textSize = 21f
            }.lparams {
                centerHorizontally()
                // Placing the title below the image relies on the id set on the image view.
                // Without that id the rule has nothing to anchor to.
                below(iv_splash_slider_image!!)
                topMargin = freeSpace / 4
            }

            // Each value is wrapped in an Editable from the shared factory and compared as a
            // string. The title is shown in upper case.
            bind(tv_splash_slider_title!!, model.titleText) { text ->
                mBuilder.newEditable(text).let { t ->
                    if (tv_splash_slider_title!!.text.toString() != t.toString()) {
                        tv_splash_slider_title!!.text = t.toString().toUpperCase()
                    }
                }
            }


            tv_splash_slider_text = textView {
                textSize = 15f
                textColor = Color.WHITE
                gravity = Gravity.CENTER_HORIZONTAL
                setLineSpacing(0.0f, 1.4f)
            }.lparams {
                centerHorizontally()
                // The body has no id, since nothing is placed below it.
                below(tv_splash_slider_title!!)
                topMargin = hdip(11)
                horizontalPadding = wdip(32)
            }

            // Unlike the title, the body text is set as the Editable itself, in its original case.
            bind(tv_splash_slider_text!!, model.text) { text ->
                mBuilder.newEditable(text).let { t ->
                    if (tv_splash_slider_text!!.text.toString() != t.toString()) {
                        tv_splash_slider_text!!.text = t
                    }
                }
            }
        }
    }
}
