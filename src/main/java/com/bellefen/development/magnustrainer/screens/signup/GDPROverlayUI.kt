/*
 * Builds a full-screen black consent overlay with Anko: a top column holding the nav bar, an
 * image, an uppercase header, body text and one underlined link per entry of the model's link map,
 * and a lower column with accept and decline buttons. All image and text come from resource IDs in
 * GDPROverlayResources. Every click is passed to the owning GDPROverlayFragment (navigateToPolicy,
 * iAccept, iDoNotAccept). The component must therefore be created with that fragment as its
 * AnkoContext owner, or the casts throw ClassCastException.
 */
package com.bellefen.development.magnustrainer.screens.signup

import android.graphics.Color
import android.graphics.Paint
import android.view.Gravity
import android.widget.RelativeLayout
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.extensions.wdip
import com.bellefen.development.magnustrainer.screens.shared.RoundedButton
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.button
import org.jetbrains.anko.gravity
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class GDPROverlayUI(val model: GDPROverlayResources) : AnkoComponent<GDPROverlayFragment> {
    override fun createView(ui: AnkoContext<GDPROverlayFragment>) = with(ui) {
        relativeLayout {
            backgroundColor = Color.BLACK
            // A clickable root consumes touches, so taps on empty parts of the overlay do not
            // reach views behind it.
            isClickable = true

            verticalLayout {
                gravity = Gravity.CENTER_HORIZONTAL

                (owner as GDPROverlayFragment).attachNavBar(this, showBackButton = false)

                imageView {
                    setImageResource(model.imageResource)
                }.lparams {
                    topMargin = hdip(46)
                }

                textView {
                    // The string is fetched and uppercased in code (default locale) because
                    // assigning textResource alone would show it in its stored case.
                    text = resources.getString(model.headerResource).toUpperCase()
                    textColor = Color.WHITE
                    textSize = 21F
                    gravity = Gravity.CENTER
                }.lparams {
                    topMargin = hdip(36)
                    width = hdip(296)
                }

                textView {
                    textResource = model.textResource
                    textColor = Color.WHITE
                    gravity = Gravity.CENTER
                    textSize = 15F
                    setLineSpacing(9F, 1F)
                }.lparams {
                    topMargin = hdip(11)
                    width = hdip(296)
                }

                // Adds one link row per map entry, in the map's iteration order; an empty map adds
                // no links. Each row captures its own pageType for its click handler.
                for ((pageType, res) in model.linkMap) {
                    textView {
                        textResource = res
                        textColor = Color.WHITE
                        gravity = Gravity.CENTER
                        textSize = 15F
                        setLineSpacing(9F, 1F)
                        // OR-ing keeps the existing paint flags and only adds underlining.
                        paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG

                        onClick {
                            (owner as GDPROverlayFragment).navigateToPolicy(pageType)
                        }
                    }.lparams {
                        topMargin = hdip(11)
                    }
                }

            }.lparams(wrapContent) {
                addRule(RelativeLayout.CENTER_HORIZONTAL)
            }

            verticalLayout {
                gravity = Gravity.CENTER_HORIZONTAL

                // The RoundedButton gets its own RelativeLayout parent so it can use the
                // RelativeLayout rule CENTER_HORIZONTAL for its lparams.
                this.relativeLayout {
                    RoundedButton {
                        text = resources.getString(model.acceptButtonTextResource).toUpperCase()

                        onClick {
                            (owner as GDPROverlayFragment).iAccept()
                        }
                    }.lparams {
                        addRule(RelativeLayout.CENTER_HORIZONTAL)
                        width = wdip(200)
                    }
                }

                button {
                    setText(model.iDoNotAcceptButtonResource)
                    textSize = 14F
                    textColor = Color.WHITE
                    gravity = Gravity.CENTER
                    setLineSpacing(6F, 1F)
                    // Removing the default button background makes the decline action look like
                    // plain text under the accept button.
                    background = null
                    isAllCaps = false

                    onClick {
                        (owner as GDPROverlayFragment).iDoNotAccept()
                    }
                }.lparams(wrapContent) {
                    topMargin = hdip(8)
                }
            }.lparams(matchParent) {
                // The button column is placed by a fixed scaled offset from the root's top, not
                // relative to the top column, so the two columns are positioned independently as
                // siblings.
                topMargin = hdip(492)
                addRule(RelativeLayout.CENTER_HORIZONTAL)
            }
        }
    }
}
