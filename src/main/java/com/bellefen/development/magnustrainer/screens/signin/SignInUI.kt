/*
 * Builds the sign-in screen in code with Anko: a black column with a nav bar, a subtitle naming
 * the app, underlined email and password fields, a login button and a forgot-password link. Field
 * values and the button's state come from SignInModel. Text changes, the done action, the button
 * tap and the link tap are all forwarded to the owning SignInFragment. The model's email and
 * password must already hold their values when createView runs, because their blankness sets each
 * field's initial flag.
 */
package com.bellefen.development.magnustrainer.screens.signin

import android.graphics.Color
import android.text.InputType
import android.view.Gravity
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.extensions.wdip
import com.bellefen.development.magnustrainer.screens.more.settings.editprofile.customEditText
import com.bellefen.development.magnustrainer.screens.more.settings.editprofile.darkGrayLine
import com.bellefen.development.magnustrainer.screens.shared.RoundedButton

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * The model supplies the bound email and password values and canLogIn, which is tied to the login
 * button.
 */
class SignInUI(val model: SignInModel) : AnkoComponent<SignInFragment> {

    override fun createView(ui: AnkoContext<SignInFragment>): LinearLayout = with(ui) {

        val mediumGreyColor = ContextCompat.getColor(ctx, R.color.medium_grey)

        verticalLayout {
            gravity = Gravity.CENTER_HORIZONTAL
            backgroundColor = Color.BLACK
            // A clickable root takes the touches on its own area, so taps on empty space are not
            // passed on to views behind it.
            isClickable = true
            owner.attachNavBar(this, resources.getString(R.string.LoginTitle))

            verticalLayout {
                gravity = Gravity.CENTER_HORIZONTAL

                textView {
                    // Inserts the app name into the LoginSubtitleAt template.
                    text = String.format(resources.getString(R.string.LoginSubtitleAt), resources.getString(R.string.app_name))
                    textSize = 15f
                    gravity = Gravity.CENTER_HORIZONTAL
                    textColor = mediumGreyColor
                    setLineSpacing(9.0f, 1.0f)
                }.lparams(wrapContent, wrapContent) { width = this@verticalLayout.wdip(256); topMargin = this@verticalLayout.hdip(30) }

                run {
                    // Blankness is read once here, so later edits do not change the flags given to
                    // the fields.
                    val emailHidden = model.email.get().isBlank()
                    val passwordHidden = model.password.get().isBlank()

                    // The email field's flag is true only when the email is blank.
                    customEditText(owner::onEmailEditTextChanged, model.email, R.string.LoginEmailPlaceHolder, emailHidden, InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, onDone = owner::navigateAutomaticallyFromEditTextIfPossible).lparams(wrapContent, wrapContent) { topMargin = 35; width = matchParent }
                    darkGrayLine().lparams(wrapContent, wrapContent) { width = matchParent; height = context.dip(1); topMargin = this@verticalLayout.hdip(resources.getInteger(R.integer.line_under_edit_text_top_margin)) }
                    // The password field's flag is true only when both values are blank: a saved
                    // email with a blank password gives false, and two blanks give true.
                    customEditText(owner::onPasswordEditTextChanged, model.password, R.string.LoginPasswordPlaceHolder, emailHidden && passwordHidden, InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD, onDone = owner::navigateAutomaticallyFromEditTextIfPossible).lparams(width = matchParent).lparams(wrapContent, wrapContent) { topMargin = 27; width = matchParent }
                    darkGrayLine().lparams(wrapContent, wrapContent) { width = matchParent; height = context.dip(1); topMargin = this@verticalLayout.hdip(resources.getInteger(R.integer.line_under_edit_text_top_margin)) }
                }

                relativeLayout {
                    // The button is tied to model.canLogIn, and a tap calls authorizeUser on the
                    // fragment.
                    RoundedButton(R.string.LoginButtonFinish, validBinder = model.canLogIn) { onClick { owner.authorizeUser() } }.lparams { topMargin = hdip(32) }
                }

                textView {
                    textColor = Color.WHITE
                    textSize = 14f
                    // Opens the forgot-password screen.
                    onClick { owner.navigateToForgotPasswordFragment() }
                    setText(R.string.LoginLinkForgot)
                }.lparams(wrapContent, wrapContent) { topMargin = this@verticalLayout.hdip(12) }

            }.lparams { width = this@verticalLayout.wdip(312) }

        }

    }
}
