/*
 * Builds the forgot-password screen as an Anko view tree: a black column holding a nav bar, an
 * email field, a divider line, a message line and a send button. Text changes, the field's
 * trailing callback and the button click are all passed to the owning fragment, reached as owner.
 * The message line and the button observe values from the model through bind, so the view updates
 * itself when those values change.
 */
package com.bellefen.development.magnustrainer.screens.forgotpassword

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.extensions.wdip
import com.bellefen.development.magnustrainer.infrastructure.bind
import com.bellefen.development.magnustrainer.screens.more.settings.editprofile.TextValidationResult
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
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * The model is only read for its observable values and initial email; every action goes through
 * the fragment instead.
 */
class ForgotPasswordUI(val model: ForgotPasswordModel) : AnkoComponent<ForgotPasswordFragment> {
    override fun createView(ui: AnkoContext<ForgotPasswordFragment>): LinearLayout = with(ui) {
        verticalLayout {
            backgroundColor = Color.BLACK
            gravity = Gravity.CENTER_HORIZONTAL
            // Making the root clickable lets this layout consume taps on its own background.
            isClickable = true

            // The nav bar is attached first, so it sits at the top of the vertical stack, above
            // the content column.
            owner.attachNavBar(this, resources.getString(R.string.ForgotpasswordTitle))

            verticalLayout {
                backgroundColor = Color.BLACK
                // Email edit text
                customEditText(owner::onEmailEditTextChanged,
                                model.email,
                                R.string.LoginEmailPlaceHolder,
                                false, 32) {
                    // This trailing lambda is the callback handed to customEditText; it starts the
                    // fragment's automatic server call.
                    owner.automaticServerCallFromEditTextDoneOrNext()
                }.lparams {
                    // The field's top margin goes through hdip, the same helper used for the other
                    // vertical margins on this screen.
                    topMargin = hdip(137)
                    width = matchParent
                }
                // Line below e-mail edit text
                darkGrayLine().lparams {
                    // The divider's gap comes from an integer resource and is converted with hdip,
                    // just like the literal margins.
                    val lineAboveMention = resources.getInteger(R.integer.line_under_edit_text_top_margin)
                    height = dip(1)
                    width = matchParent
                    topMargin = hdip(lineAboveMention)
                }
                // Message below edit text
                textView {
                    textSize = 12f
                    gravity = Gravity.START
                    setLineSpacing(8.0f, 1.0f)
                    // A generated id gives the message view an id that is unique at runtime.
                    id = View.generateViewId()
                    // Both binds below set the same text and colour, so the most recent update
                    // from email validity or request validity decides what is shown.
                    bind(model.emailValidity) {
                        // Grouped by the position of the validation result in its enum
                        val (message, color) = when (it.ordinal) {
                            // For example, ordinal 2 or 3 shows the error helper in red, while
                            // ordinals 0, 1 and 4 keep the grey helper.
                            0, 1, 4 -> Pair(R.string.ForgotpasswordEmailHelper, R.color.medium_grey)
                            2, 3 -> Pair(R.string.ForgotpasswordEmailHelperError, R.color.red)
                            5, 6 -> Pair(R.string.InternetError, R.color.red)
                            else -> throw NoWhenBranchMatchedException()
                        }
                        textResource = message
                        textColor = ContextCompat.getColor(ctx, color)
                    }
                    bind(model.requestValidity) {
                        when(it) {
                            // WAITING and NotSent fall back to the grey helper, OK shows the grey
                            // confirmation, and any other result shows the red internet error.
                            TextValidationResult.WAITING, TextValidationResult.NotSent -> {
                                textResource = R.string.ForgotpasswordEmailHelper
                                textColor = ContextCompat.getColor(ctx, R.color.medium_grey)
                            }
                            TextValidationResult.OK -> {
                                textResource = R.string.ForgotpasswordEmailHelperConfirmation
                                textColor = ContextCompat.getColor(ctx, R.color.medium_grey)
                            }
                            else -> {
                                textResource = R.string.InternetError
                                textColor = ContextCompat.getColor(ctx, R.color.red)
                            }
                        }
                    }
                }.lparams {
                    topMargin = hdip(resources.getInteger(R.integer.message_below_edit_text_top_margin))
                    width = matchParent
                }
                // Button
                relativeLayout {
                    // The enabled state follows model.isValid.
                    RoundedButton(validBinder = model.isValid,
                        init = {
                            bind(model.buttonText) {
                                // Each buttonText value is passed straight to setText, so the
                                // label follows the model.
                                setText(it)
                            }
                            // Request state is observed without changing the button
                            bind(model.requestValidity) {
                                it.ordinal
                            }
                            onClick {
                                // The click handler only delegates, so the fragment does the
                                // actual work of sending the request.
                                owner.sendPasswordChangeRequest()
                            }
                        }).lparams {
                        topMargin = hdip(25)
                        // The button is wdip(200) wide, sitting inside a content column that is
                        // wdip(320) wide.
                        width = wdip(200)
                    }
                }
            }.lparams {
                // The content column has a fixed width and is centred by the root's
                // CENTER_HORIZONTAL gravity.
                width = wdip(320)
            }
        }
    }
}
