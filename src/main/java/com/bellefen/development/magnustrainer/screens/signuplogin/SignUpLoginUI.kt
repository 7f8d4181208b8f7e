/*
 * Builds the sign-up/login screen with Anko for a SignUpLoginFragment owner: a black column whose
 * scrollable content holds a nav bar, a subtitle, an email field and two rounded buttons. Email
 * edits and button clicks are routed to the owner fragment's methods. The current email text, its
 * validity and each button's enabled state are taken from the SignUpLoginModel passed in.
 */
package com.bellefen.development.magnustrainer.screens.signuplogin

import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.extensions.wdip
import com.bellefen.development.magnustrainer.screens.more.settings.editprofile.TextValidationColors
import com.bellefen.development.magnustrainer.screens.more.settings.editprofile.TextValidationMessages
import com.bellefen.development.magnustrainer.screens.more.settings.editprofile.customEditTextLayout
import com.bellefen.development.magnustrainer.screens.shared.RoundedButton
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.scrollView
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * The model is only read here, while the view is built. Its email, emailValidity, canCreateAccount
 * and canLogIn values are handed to the field and buttons below.
 */
class SignUpLoginUI(private val signUpLoginModel: SignUpLoginModel) : AnkoComponent<SignUpLoginFragment> {
    override fun createView(ui: AnkoContext<SignUpLoginFragment>): LinearLayout = with(ui) {

        return@with verticalLayout {
            this.backgroundColor = Color.BLACK
            this.gravity = Gravity.TOP
            this.isClickable = true
            // This later assignment replaces the TOP gravity set just above, so only horizontal
            // centering applies to the outer column.
            this.gravity = Gravity.CENTER_HORIZONTAL

            scrollView {
                verticalLayout {
                    this.gravity = Gravity.CENTER_HORIZONTAL
                    // The column is kept in a named value because inside the nested blocks `this`
                    // refers to the child view or its layout params. That lets the nav bar and the
                    // dip sizing still reach the column.
                    val parent: LinearLayout = this
                    owner.attachNavBar(
                            viewGroup = parent,
                            title = resources.getString(R.string.SignupCreateAccountTitle))

                    textView {
                        // The LoginSubtitleAt string is used as a format pattern, with the app
                        // name filling its placeholder.
                        text = String.format(resources.getString(R.string.LoginSubtitleAt), resources.getString(R.string.app_name))
                        textColor = ContextCompat.getColor(ctx, R.color.medium_grey)
                        setLineSpacing(9f, 1f)
                        gravity = Gravity.CENTER
                        layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                            // The width is replaced with a fixed 256-unit value from wdip, so the
                            // initial WRAP_CONTENT width has no effect.
                            this.width = parent.wdip(256)
                            this.topMargin = parent.hdip(32)
                        }
                    }

                    // The field's text changes go to the owner's email handler, and the owner may
                    // also navigate on its own through the force-navigation callback. The
                    // validation messages are string resources keyed by validation state.
                    customEditTextLayout(
                            onEdittextChange = owner::onEmailEditTextChanged,
                            currentText = signUpLoginModel.email,
                            validity = signUpLoginModel.emailValidity,
                            validationDescriptions = TextValidationMessages(
                                    IllegalFormat = R.string.InvalidEmailFormat,
                                    BadRequest = R.string.LoginSuccessDescription,
                                    NotChecked = R.string.SignupCreateAccountEmailHint,
                                    OK = R.string.SignupCreateAccountEmailHelperOk
                            ),
                            hintText = R.string.LoginEmailPlaceHolder,
                            viewColors = TextValidationColors.SIGNUP_LOGIN_EMAIL_LINE,
                            colorsText = TextValidationColors.SIGNUP_LOGIN_EMAIL_TEXT,
                            textChangedForceNavigation = owner::navigateAutomaticallyFromEditTextIfPossible
                    ).apply {
                        layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                            this.width = parent.wdip(312)
                            // A top margin of zero places the field directly under the subtitle.
                            this.topMargin = parent.hdip(0)
                        }
                    }

                    // Each button sits in its own relativeLayout, so its lparams block produces
                    // RelativeLayout params that carry the top margin.
                    relativeLayout {
                        // validBinder connects this button to the model's canCreateAccount value.
                        RoundedButton(R.string.SignupCreateAccountButtonCreate, validBinder = signUpLoginModel.canCreateAccount) {
                            this.gravity = Gravity.CENTER
                            // This onClick comes from Anko's coroutines package, so the handler
                            // runs as a coroutine.
                            onClick { owner.signUp() }
                        }.lparams {
                            topMargin = hdip(20)
                        }
                    }

                    relativeLayout {
                        RoundedButton(R.string.LoginTitle, validBinder = signUpLoginModel.canLogIn) {
                            // The login button calls the owner's signIn and is tied to the model's
                            // canLogIn value.
                            onClick { owner.signIn() }
                        }.lparams {
                            topMargin = hdip(16)
                        }
                    }
                }
            }
        }
    }
}
