/*
 * A session card asking the user to log in to save progress, offering email and Facebook login. It
 * extends SessionCardView and sizes itself from integer resources scaled by wdip. setupLayout
 * stacks a title, a subtitle and a block with both buttons inside one vertical layout. Button taps
 * call the optional handlers passed to the constructor, so a null handler makes that tap do
 * nothing.
 */
package com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty.session.recycler

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.extensions.wdip
import com.bellefen.development.magnustrainer.screens.shared.FacebookButton
import com.bellefen.development.magnustrainer.screens.shared.RoundedButton
import com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty.session.SessionModel
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.below
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout

class SessionOnboardingView(ctx: Context, sessionModel : SessionModel, viewType : SessionViewType, private var loginEmailHandler : (() -> Unit)?, private var loginFacebookHandler : (() -> Unit)?) :
    SessionCardView(ctx, sessionModel, viewType) {


    /**
     * Read from the resource and scaled again on every access, not cached.
     */
    override val cardWidth: Int
        get() = wdip(resources.getInteger(R.integer.session_onboarding_end_card_width))

    override val sideMargin: Int
        get() = wdip(
            resources.getInteger(R.integer.session_onboarding_end_card_side_margin)
        )

    override fun _RelativeLayout.setupLayout(){
        // The WRAP_CONTENT arguments are replaced inside apply: width becomes cardWidth and height
        // fills the parent.
        this.layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            width = cardWidth
            height = matchParent
            leftMargin = sideMargin
            rightMargin = sideMargin
        }
        this.verticalLayout {
            val title = resources.getString(R.string.OnboardingLoginToSaveProgressTitle)
            // Built with a themed context so the style is applied to the view
            TextView::class.java.getDeclaredConstructor(Context::class.java)
                .newInstance(ContextThemeWrapper(context, R.style.CategoryTitleNormal)).apply {
                text = title
                // Created by reflection rather than by the DSL, so it must be added to the
                // vertical layout by hand before lparams is given.
                this@verticalLayout.addView(this)
                isAllCaps = true
                // The WRAP_CONTENT width is overridden to matchParent in the block.
                lparams(width = ViewGroup.LayoutParams.WRAP_CONTENT, height = ViewGroup.LayoutParams.WRAP_CONTENT){
                    gravity = Gravity.CENTER_HORIZONTAL
                    width = matchParent
                }
            }
            // The subtitle is centred by textAlignment across a full-width view, not by wrapping
            // its width.
            textView(R.string.SignupOrLogin).apply {
                textSize = 15f
                   textAlignment = View.TEXT_ALIGNMENT_CENTER
                textColor = ContextCompat.getColor(context, R.color.white)
            }.lparams(width = ViewGroup.LayoutParams.WRAP_CONTENT, height = ViewGroup.LayoutParams.WRAP_CONTENT){
                gravity = Gravity.CENTER_HORIZONTAL
                width = matchParent
                topMargin = hdip(3)
            }
            relativeLayout {
                val mailButton = RoundedButton(R.string.LoginEmailPlaceHolder,
                    ContextCompat.getColor(context, R.color.white),
                    ContextCompat.getColor(context, R.color.black)){
                    // The id lets the Facebook button use below(mailButton); without it the
                    // relative rule has no anchor.
                    id = R.id.SessionOnboardingViewMailButton
                    onClick {
                        // Safe call: a null handler leaves the tap with no effect.
                        loginEmailHandler?.invoke()
                    }
                }.lparams {
                    addRule(RelativeLayout.ALIGN_PARENT_TOP)
                    this.width = matchParent
                }
                FacebookButton {
                    loginFacebookHandler?.invoke()
                }.lparams {
                    below(mailButton)
                    width = matchParent
                    // The 16 is scaled by hdip, so the gap grows with screen height.
                    topMargin = hdip(16)
                }
            }.lparams(width = ViewGroup.LayoutParams.WRAP_CONTENT, height = ViewGroup.LayoutParams.WRAP_CONTENT) {
                // The button block has a 22 topMargin, scaled by hdip, below the subtitle.
                gravity = Gravity.BOTTOM
                width = matchParent
                topMargin = hdip(22)
            }
        }.lparams {
            // This sets the gravity of the outer card layout, not of the vertical layout's params,
            // centring the content inside the card.
            this@setupLayout.gravity = Gravity.CENTER
            width = matchParent
            // Fixed content height of 185, scaled by hdip.
            height = hdip(185)
        }
    }
}
