/*
 * Builds the edit-profile screen as an Anko view tree: a black, centred vertical column with a nav
 * bar, photo picker, email and nickname fields, country/gender/year spinners and a save button.
 * Field edits go to the owning fragment's handlers. Shown values and validity come from
 * EditProfileModel's binders. The button's state follows the model's validState, and a click calls
 * the fragment's save.
 */
package com.bellefen.development.magnustrainer.screens.more.settings.editprofile

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.extensions.imagePickerView
import com.bellefen.development.magnustrainer.extensions.wdip
import com.bellefen.development.magnustrainer.screens.shared.RoundedButton

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.verticalLayout

class EditProfileUI(private val editProfileModel: EditProfileModel) : AnkoComponent<EditProfileFragment> {
    
    override fun createView(ui: AnkoContext<EditProfileFragment>) = with(ui) {
        val fragment = owner
        verticalLayout {
            gravity = Gravity.CENTER_HORIZONTAL
            backgroundColor = Color.BLACK
            // Being clickable, the column consumes touches, so they do not pass through to views
            // beneath it.
            isClickable = true
            
            // The nav bar is attached before anything else, so it sits at the top of the column,
            // above the photo.
            ui.owner.attachNavBar(this@verticalLayout, resources.getString(R.string.PersonalDetailsTitle))
            
            // One text model feeds both the email and the nickname fields.
            val emailModel = editProfileModel.editTextModel

            // The photo of the account, picked through the fragment
            addView(ui.imagePickerView(editProfileModel.imagePickerModel), LinearLayout.LayoutParams(hdip(96), hdip(96)).apply { topMargin = hdip(16) })
            
            customEditTextLayout(fragment::onEmailEditTextChanged, emailModel.email, emailModel.emailValidity,
                TextValidationMessages(R.string.LoginEmailPlaceHolder, R.string.InvalidEmailFormat, R.string.SignupCreateAccountEmailHelperUsed),
                R.string.LoginEmailPlaceHolder, TextValidationColors.SIGNUP_LOGIN_EMAIL_LINE, TextValidationColors.SIGNUP_LOGIN_EMAIL_TEXT, 32).lparams {
                width = wdip(312)
                topMargin = hdip(22)
            }
            
            // Unlike the email field, no final number is passed here, so customEditTextLayout's
            // default value for that argument applies.
            customEditTextLayout(fragment::onNickNameEditTextChanged, emailModel.nickname, emailModel.nicknameValidity,
                TextValidationMessages(R.string.SignupBasicsNicknameLabel, R.string.SignupBasicsNicknameHelperErrorShort, R.string.SignupBasicsNicknameHelperErrorUsed),
                R.string.SignupBasicsNicknameLabel, TextValidationColors.SIGNUP_NICKNAME_LINE, TextValidationColors.SIGNUP_NICKNAME_TEXT).lparams {
                width = wdip(312)
            }
            countryGenderYearSpinners(fragment, editProfileModel.countryGenderYearModel).lparams {
                width = wdip(312)
            }
            relativeLayout {
                // validBinder ties this button to the model's validState.
                RoundedButton(R.string.SavePersonalDetails, validBinder = editProfileModel.validState) {
                    id = View.generateViewId()
                    // This onClick is Anko's coroutine variant, so save is called from a coroutine
                    // started on each click.
                    onClick{ ui.owner.save() }
                }.lparams{
                    width = wdip(200)
                    height = wdip(36)
                }
            }.lparams{
                topMargin = hdip(27)
            }
        }
    }
}
