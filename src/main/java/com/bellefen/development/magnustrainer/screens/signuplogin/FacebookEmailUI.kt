/*
 * Builds the sign-up or login screen in code with Anko. The root is a black layout holding a
 * Close-type nav bar. An inner layout, centred in the root, stacks three views top to bottom: the
 * prompt text, the email button and the Facebook button, each placed below the one before. The
 * prompt comes from owner.textKey, so the fragment must set that field before calling createView.
 * Clicks are passed to the owner's emailConnect or facebookConnect.
 */
package com.bellefen.development.magnustrainer.screens.signuplogin

import android.graphics.Color
import android.view.Gravity
import android.view.View

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.screens.shared.NavBarType
import com.bellefen.development.magnustrainer.screens.shared.RoundedButton
import com.bellefen.development.magnustrainer.screens.shared.FacebookButton

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.below
import org.jetbrains.anko.centerHorizontally
import org.jetbrains.anko.centerInParent
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.sdk27.coroutines.onClick

class FacebookEmailUI : AnkoComponent<FacebookEmailFragment> {

    private var ankoContext: AnkoContext<IFacebookEmailContext>? = null

    override fun createView(ui: AnkoContext<FacebookEmailFragment>): View = with(ui) {

        ankoContext = ui

        relativeLayout {
            backgroundColor = Color.BLACK
            // A clickable root takes the touches itself, so taps on empty areas do not reach views
            // beneath this screen.
            isClickable = true

            owner.attachNavBar(this, "", false, navBarType = NavBarType.Close)

            relativeLayout {

                val tv = textView(owner.textKey) {
                    // The RelativeLayout rule below(tv) needs the view to have an id, and
                    // generateViewId gives one that will not clash with others.
                    id = View.generateViewId()
                    gravity = Gravity.CENTER
                    textColor = Color.WHITE
                    textSize = 14f
                }.lparams(wrapContent, wrapContent) {
                    centerHorizontally()
                }

                val emailButton = RoundedButton(R.string.LoginEmailPlaceHolder) {
                    // Needs its own id because the Facebook button is anchored below it.
                    id = View.generateViewId()
                    onClick { owner.emailConnect() }
                }.lparams {
                    below(tv)
                    centerHorizontally()
                    topMargin = hdip(12)
                }

                val facebookButton = FacebookButton {
                    owner.facebookConnect()
                }.lparams {
                    below(emailButton)
                    topMargin = hdip(16)
                    centerHorizontally()
                }

            }.lparams {
                width = matchParent
                height = wrapContent
                // The inner layout is full width and as tall as its contents, and centring it
                // places the stack in the middle of the screen.
                centerInParent()
            }
        }
        // Returns the outer relativeLayout, the first view added to this context.
        view
    }
}
