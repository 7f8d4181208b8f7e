/*
 * Builds, with Anko, the screen shown when the player has lost all lives. Nearly every view is
 * bound to model.refillWasPurchased, so that one Boolean switches the whole layout between two
 * states. While it is false, the screen offers three purchase or video buttons and a "wait for
 * lives" line. Once it is true, those buttons are hidden and the screen shows a full-heart icon,
 * an explanatory line and a continue button. Clicks are forwarded to the owning fragment through
 * owner, and the video button's enabled state follows the separate videoIsLoaded binder.
 */
package com.bellefen.development.magnustrainer.screens.lostalllives

import android.graphics.Color
import android.os.Build
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.extensions.wdip
import com.bellefen.development.magnustrainer.infrastructure.Binder
import com.bellefen.development.magnustrainer.infrastructure.bind
import com.bellefen.development.magnustrainer.screens.shared.NavBarType
import com.bellefen.development.magnustrainer.screens.shared.RoundedButton
import com.bellefen.development.magnustrainer.screens.shared._RelativeLayoutButton

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.applyRecursively
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.below
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * model supplies the binders for texts and state, while videoIsLoaded is passed on its own and
 * only drives the watch-video button.
 */
class LostAllLivesUI(val model: LostAllLivesModel, private val videoIsLoaded: Binder<Boolean>): AnkoComponent<LostAllLivesFragment> {
    override fun createView(ui: AnkoContext<LostAllLivesFragment>): RelativeLayout = with (ui) {
        relativeLayout root@{
            backgroundColor = ContextCompat.getColor(ctx, R.color.lost_all_lives_background)
            gravity = Gravity.TOP
            // A clickable root consumes taps that land on empty parts of the layout instead of
            // letting them pass on.
            isClickable = true

            owner.attachNavBar(this, titleVisibility = false, navBarType = NavBarType.Back)

            textView {
                // The bound block runs again whenever refillWasPurchased changes, so the title
                // swaps between the game-over and refilled variants without rebuilding the view.
                bind(this, model.refillWasPurchased) { setText(if (it) R.string.GameOverRefilledTitle else R.string.GameOverTitle) }
                textColor = Color.WHITE
                textSize = 21f
                gravity = Gravity.CENTER
                setLineSpacing(3f, 1f)
            }.lparams {
                topMargin = hdip(139)
                width = matchParent
                addRule(RelativeLayout.CENTER_HORIZONTAL)
            }
            textView {
                textColor = Color.WHITE
                textSize = 15f
                setLineSpacing(9f, 1f)
                gravity = Gravity.CENTER
                setText(R.string.GameOverSubtitle)
            }.lparams {
                topMargin = hdip(170)
                width = wdip(240)
                addRule(RelativeLayout.CENTER_HORIZONTAL)
            }
            val heartIcon = imageView {
                bind(this, model.refillWasPurchased) { setImageResource(if (it) R.drawable.lives_full else R.drawable.lives_empty) }
                // RelativeLayout rules refer to siblings by id, so this generated id is what lets
                // below(heartIcon) work for the views after it.
                id = View.generateViewId()
            }.lparams {
                addRule(RelativeLayout.CENTER_HORIZONTAL)
                // the icon moves depending on whether a refill was purchased
                bind(this@root, model.refillWasPurchased) {
                    // The layout params are not a view, so root is given to bind as the view
                    // argument; false puts the icon at 260 scaled units from the top, true lifts
                    // it to 230.
                    topMargin = if (it) hdip(230) else hdip(260)
                }
            }

            textView {
                // INVISIBLE rather than GONE keeps this line's space reserved, so the layout below
                // the icon does not shift when the state flips.
                bind(this, model.refillWasPurchased) { visibility = if (it) View.VISIBLE else View.INVISIBLE }
                textColor = Color.WHITE
                textSize = 15f
                gravity = Gravity.CENTER
                setLineSpacing(9f, 1f)
                setText(R.string.GameOverIconTextFullLife)
            }.lparams {
                topMargin = hdip(18)
                width = wdip(224)
                addRule(RelativeLayout.CENTER_HORIZONTAL)
                below(heartIcon)
            }

            // Each offer is a wrapper holding a button and a 48-unit icon; the icon is added
            // later, so it draws over the button's left end, and it is not clickable, so taps on
            // it do not reach the icon itself.
            val watchVideoButton = relativeLayout {
                id = View.generateViewId()
                gravity = Gravity.CENTER
                ankoView({ _RelativeLayoutButton(it) }, theme = 0) {
                    gravity = Gravity.CENTER
                    setPadding(0,0,0,0)
                    onClick{ owner.onClickWatchVideo() }
                    twoTextLines(Binder(resources.getString(R.string.GameOverLifeForFreeButton)), Binder(resources.getString(R.string.GameOverLifeForFreeButtonSubtitle)))
                }.lparams {
                    width = wdip(200)
                    height = hdip(36)
                    leftMargin = wdip(6)
                    rightMargin = wdip(6)
                    addRule(RelativeLayout.CENTER_VERTICAL)
                    width = this@root.wdip(266)
                }
                imageView {
                    id = View.generateViewId()
                    isClickable = false
                    setImageResource(R.drawable.inapp_lives_ads)
                }.lparams {
                    height = hdip(48)
                    width = height
                }
                // Only the wrapper's enabled flag is tied to videoIsLoaded; it changes whenever
                // the binder emits.
                bind(this, videoIsLoaded) { isEnabled = it }
                // The buttons are made INVISIBLE, not GONE, so their ids still anchor the below()
                // chain: the refill button sits under this one and the membership button under
                // that.
                bind(this, model.refillWasPurchased) { visibility = if (it) View.INVISIBLE else View.VISIBLE}
            }.lparams {
                below(heartIcon)
                // The 92-unit gap below the icon leaves room for the full-life text, which uses
                // that band only after a refill.
                topMargin = hdip(92)
                addRule(RelativeLayout.CENTER_HORIZONTAL)
            }

            val refillButton = relativeLayout {
                id = View.generateViewId()
                gravity = Gravity.CENTER
                ankoView({ _RelativeLayoutButton(it) }, theme = 0) {
                    gravity = Gravity.CENTER
                    setPadding(0,0,0,0)
                    onClick{ owner.purchaseLivesRefill() }
                    // Title and subtitle come straight from model binders, so updated lives texts
                    // show without touching this view.
                    twoTextLines(model.livesTitle, model.livesSubtitle)
                }.lparams {
                    width = wdip(200)
                    height = hdip(36)
                    leftMargin = wdip(6)
                    rightMargin = wdip(6)
                    addRule(RelativeLayout.CENTER_VERTICAL)
                    width = this@root.wdip(266)
                }
                imageView {
                    id = View.generateViewId()
                    isClickable = false
                    setImageResource(R.drawable.inapp_lives_fullrefill)
                }.lparams {
                    height = hdip(48)
                    width = height
                }
                // Like the other two offers, the refill button disappears once a refill was
                // purchased.
                bind(this, model.refillWasPurchased) { visibility = if (it) View.INVISIBLE else View.VISIBLE}
            }.lparams {
                below(watchVideoButton)
                topMargin = hdip(4)
                addRule(RelativeLayout.CENTER_HORIZONTAL)
            }

            val membershipButton = relativeLayout {
                id = View.generateViewId()
                gravity = Gravity.CENTER
                ankoView({ _RelativeLayoutButton(it) }, theme = 0) {
                    gravity = Gravity.CENTER
                    setPadding(0,0,0,0)
                    onClick{ owner.purchaseMembership() }
                    // The fixed title is wrapped in a one-off Binder so it fits twoTextLines,
                    // while the price line stays bound to model.membersPriceString.
                    twoTextLines(Binder(resources.getString(R.string.GameOverPurchaseMembershipButton)), model.membersPriceString)
                }.lparams {
                    width = wdip(200)
                    height = hdip(36)
                    leftMargin = wdip(6)
                    rightMargin = wdip(6)
                    addRule(RelativeLayout.CENTER_VERTICAL)
                    width = this@root.wdip(266)
                }
                imageView {
                    id = View.generateViewId()
                    isClickable = false
                    setImageResource(R.drawable.inapp_lives_infinite)
                }.lparams {
                    height = hdip(48)
                    width = height
                }
                bind(this, model.refillWasPurchased) { visibility =  if (it) View.INVISIBLE else View.VISIBLE}
            }.lparams {
                topMargin = hdip(4)
                below(refillButton)
                addRule(RelativeLayout.CENTER_HORIZONTAL)
            }

            // The continue button is shown only after a refill; its generated id lets the bottom
            // text anchor below it.
            val continueButton = RoundedButton(R.string.ButtonContinue) {
                id = View.generateViewId()
                bind(this, model.refillWasPurchased) { visibility =  if (it) View.VISIBLE else View.INVISIBLE}
                onClick { owner.continueToGame() }
            }.lparams {
                topMargin = hdip(472)
            }

            textView {
                bind(this, model.refillWasPurchased) { setText(if (it) R.string.GameOverNoThanks else R.string.GameOverWaitForLives) }
                id = View.generateViewId()
                textSize = 14f
                gravity = Gravity.CENTER
                setLineSpacing(6f, 1f)
                textColor = Color.WHITE
                // The same waitForLives handler runs in both states, even though the text reads
                // "wait for lives" before a refill and "no thanks" after it.
                onClick { owner.waitForLives() }
            }.lparams {
                // The anchor changes with the state: with a refill the text sits 12 units below
                // continueButton, otherwise 7 units below membershipButton. RelativeLayout keeps
                // one BELOW rule per view, so each below() call replaces the earlier anchor.
                bind(this@root, model.refillWasPurchased) {
                    if(it) {
                        topMargin = hdip(12)
                        below(continueButton)
                    } else {
                        below(membershipButton)
                        topMargin = hdip(7)
                    }
                }
                width = wdip(200)
                addRule(RelativeLayout.CENTER_HORIZONTAL)
            }
        }
    }

    /**
     * Adds a centred vertical stack inside a button, with a 14sp black title over a 10sp grey
     * subtitle, each bound to its own Binder so later values replace the text. All text views in
     * the stack are then restyled together.
     */
    private fun _RelativeLayoutButton.twoTextLines(title: Binder<String>, subtitle: Binder<String>) {
        verticalLayout {
            gravity = Gravity.CENTER
            val lightTextColor = ContextCompat.getColor(context, R.color.medium_grey)
            textView {
                bind(this, title) { text = it }
                textSize = 14f
                textColor = Color.BLACK
            }.lparams {
                width = wrapContent
            }
            textView {
                bind(this, subtitle) { text = it }
                textSize = 10f
                textColor = lightTextColor
            }.lparams {
                topMargin = dip(1)
                width = wrapContent
            }
        }.lparams {
            leftMargin = hdip(28)
            width = matchParent
        }.applyRecursively {
            if (it !is TextView) return@applyRecursively
            it.isAllCaps = true
            it.gravity = Gravity.CENTER_HORIZONTAL
            // letterSpacing is only available from API 21, so older devices keep the default
            // spacing.
            if (Build.VERSION.SDK_INT >= 21)
                it.letterSpacing = 0.1f
        }
    }
}
