/*
 * Builds the sign-up "basics" screen for SignUpBasicsFragment. It is a black vertical column with
 * a nav bar whose forward action calls navigateNext, an image picker, a nickname field and a
 * password field. The two fields read their text and validity from basicsModel.editTextModel and
 * report each edit to the fragment's change handlers. A Skip link is shown only while
 * basicsModel.isValid is false. After the whole layout is built, both change handlers are called
 * once with the current values, so that state already in the model is validated before the user
 * types.
 */
package com.bellefen.development.magnustrainer.screens.signup

import android.graphics.Color
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.extensions.imagePickerView
import com.bellefen.development.magnustrainer.infrastructure.bind
import com.bellefen.development.magnustrainer.screens.more.settings.editprofile.TextValidationColors
import com.bellefen.development.magnustrainer.screens.more.settings.editprofile.TextValidationMessages
import com.bellefen.development.magnustrainer.screens.more.settings.editprofile.customEditTextLayout

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class TheBasicsUI(private val basicsModel: SignUpBasicsModel) : AnkoComponent<SignUpBasicsFragment> {
    override fun createView(ui: AnkoContext<SignUpBasicsFragment>): LinearLayout = with(ui) {
        verticalLayout {
            // A clickable root consumes touches, so taps on empty areas do not reach views lying
            // beneath this screen.
            isClickable = true
            backgroundColor = Color.BLACK
            gravity = Gravity.TOP
            owner.attachNavBar(this, resources.getString(R.string.SignupBasicsTitle), showBackButton = true) {
                owner.navigateNext()
            }
            val model = basicsModel.editTextModel

            // This later assignment replaces the TOP gravity set above, so the picker, fields and
            // Skip link are centered horizontally in the column.
            gravity = Gravity.CENTER_HORIZONTAL

            // The photo of the account, picked through the fragment
            addView(ui.imagePickerView(basicsModel.imagePickerModel), LinearLayout.LayoutParams(hdip(96), hdip(96)).apply { topMargin = hdip(16) })

            // The nickname field has a message for all four validation states, including
            // BadRequest for a nickname already in use. Each edit is forwarded to the fragment,
            // and the fragment may also navigate on its own through
            // navigateAutomaticallyFromEditTextIfPossible.
            customEditTextLayout(onEdittextChange = { owner.onNickNameEditTextChanged(it) }, currentText = model.nickname,
                    validity = model.nicknameValidity, validationDescriptions = TextValidationMessages(
                    IllegalFormat = R.string.SignupBasicsNicknameHelperErrorShort,
                    BadRequest = R.string.SignupBasicsNicknameHelperErrorUsed,
                    NotChecked = R.string.SignupBasicsNicknameHelper,
                    OK = R.string.SignupBasicsNicknameHelperCorrect),
                    hintText = R.string.SignupBasicsNicknameLabel,
                    viewColors = TextValidationColors.SIGNUP_NICKNAME_LINE,
                    colorsText = TextValidationColors.SIGNUP_NICKNAME_TEXT,
                    textChangedForceNavigation = owner::navigateAutomaticallyFromEditTextIfPossible).lparams(width = wrapContent, height = wrapContent) {
                topMargin = hdip(15)
                // This fixed 312 dp width overrides the wrapContent width passed to lparams.
                width = dip(312)
            }

            // The password field passes no BadRequest message, and its input type masks the typed
            // characters. It shares the same auto-navigation hook as the nickname field.
            customEditTextLayout(onEdittextChange = { owner.onPasswordEditTextChanged(it) }, currentText = model.password,
                    validity = model.passwordValidity, validationDescriptions = TextValidationMessages(
                    IllegalFormat = R.string.SignupBasicsNicknameHelperError,
                    OK = R.string.SignupBasicsPasswordHelperCorrect,
                    NotChecked = R.string.SignupBasicsPasswordHelper),
                    viewColors = TextValidationColors.SIGNUP_PASSWORD_LINE,
                    colorsText = TextValidationColors.SIGNUP_PASSWORD_TEXT,
                    style = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD,
                    hintText = R.string.SignupBasicsPasswordLabel, textChangedForceNavigation = owner::navigateAutomaticallyFromEditTextIfPossible).lparams(width = wrapContent, height = wrapContent) {
                topMargin = hdip(16)
                width = dip(312)
            }

            // Holds the Skip view currently in the layout, so the next isValid update can remove
            // it; it is null until the first one is created.
            var skip: View? = null
            // On every isValid emission, the old Skip view is removed before a new one may be
            // added, so at most one Skip link is in the column. When the value is true, no new
            // link is added, so the link disappears.
            bind(basicsModel.isValid) {
                removeView(skip)
                if (!it) {
                    skip = controlledTextView(padding = 0, backgroundColorController = backgroundColor(), textColorId = ColorLevels.ResColors.resGreyDark) {
                        text = "Skip"
                        style = TextStyles.ResDelta
                        onClick { owner.skip() }
                        gravity = Gravity.CENTER or Gravity.BOTTOM
                        layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                            bottomMargin = hdip(13)
                            topMargin = hdip(9)
                            gravity = Gravity.CENTER_HORIZONTAL
                        }
                    }
                }
            }

            // Run the current field values through validation once
            owner.onPasswordEditTextChanged(model.password.get())
            // This runs after both fields exist, so prefilled values show their validation state
            // at once.
            owner.onNickNameEditTextChanged(model.nickname.get())
        }
    }

}
