/*
 * Builds the intro screen's view tree with the Anko DSL. The root is a full-screen RelativeLayout
 * holding three things: a vertical block with the circle, title and body text, a button placed
 * below that block, and a login link pinned to the bottom. The owner fragment supplies the
 * background and receives both clicks. createView therefore needs an AnkoContext whose owner is
 * the fragment.
 */
package com.bellefen.development.magnustrainer.screens.placementtest

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.extensions.magnusCircle
import com.bellefen.development.magnustrainer.extensions.styledText
import com.bellefen.development.magnustrainer.extensions.styledTextView
import com.bellefen.development.magnustrainer.extensions.wdip
import com.bellefen.development.magnustrainer.screens.shared.RoundedButton

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.below
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.sdk27.coroutines.onClick

class PlacementTestIntroUI : AnkoComponent<PlacementTestIntroFragment> {
    override fun createView(ui: AnkoContext<PlacementTestIntroFragment>): View = with(ui) {
        relativeLayout {
            lparams(matchParent, matchParent)
            // Makes the root consume touches, so taps on empty areas do not reach views behind
            // this screen.
            isClickable = true
            backgroundDrawable = owner.background

            val vlayout = verticalLayout {
                // the button below is positioned relative to this layout
                id = View.generateViewId()

                (magnusCircle().layoutParams as LinearLayout.LayoutParams).apply {
                    // The circle's params are LinearLayout ones because its parent is this
                    // vertical layout. Its top margin pushes the whole block down the screen.
                    topMargin = hdip(192)
                }

                // The text is upper-cased here and isAllCaps is also set, so the title shows in
                // capitals either way.
                styledText(TrainerApp.getStringById(R.string.PlacementTestIntroTitle).toUpperCase(), R.style.CategoryTitleNormal) {
                    textColor = Color.WHITE
                    isAllCaps = true
                    gravity = Gravity.CENTER_HORIZONTAL
                }.lparams(width = matchParent) {
                    topMargin = hdip(19)
                }

                textView(TrainerApp.getStringById(R.string.PlacementTestIntroText)) {
                    textColor = Color.WHITE
                    textSize = 15f
                    gravity = Gravity.CENTER_HORIZONTAL
                    // No extra spacing is added; line height is multiplied by 1.4 instead.
                    setLineSpacing(0f, 1.4f)
                }.lparams {
                    topMargin = hdip(11)
                    leftMargin = wdip(52)
                    // Copies the left margin so the centred text sits between equal margins.
                    rightMargin = leftMargin
                }
            }.lparams(width = matchParent, height = wrapContent)

            RoundedButton(R.string.LoginButtonFinish).apply {
                onClick { owner.startPlacementTest()  }
            }.lparams {
                // This rule resolves through the id generated on vlayout; without that id the
                // button could not be placed below the block.
                below(vlayout)
                topMargin = hdip(22)
            }

            styledText(resources.getString(R.string.OnboardingLogin), R.style.LinkTextNormal) {
                onClick { owner.login() }
                textColor = Color.WHITE

            }.lparams {
                // The link is anchored to the parent's bottom edge and centred horizontally,
                // independent of the vertical block's height.
                addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                addRule(RelativeLayout.CENTER_HORIZONTAL)
                bottomMargin = hdip(40)
            }
        }
        // with(ui) returns this last expression, which is the root view recorded by the
        // AnkoContext, the relativeLayout above.
        view
    }
}
