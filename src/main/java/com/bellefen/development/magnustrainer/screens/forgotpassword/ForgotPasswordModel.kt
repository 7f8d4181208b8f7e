/*
 * Holds the observable state of the forgot-password screen on top of EditTextModel: whether
 * sending is allowed, the request outcome, and the string and color resource ids for the button
 * and helper message, starting disabled and WAITING.
 */
package com.bellefen.development.magnustrainer.screens.forgotpassword

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.infrastructure.Binder
import com.bellefen.development.magnustrainer.screens.more.settings.editprofile.EditTextModel
import com.bellefen.development.magnustrainer.screens.more.settings.editprofile.TextValidationResult

data class ForgotPasswordModel(
        val isValid: Binder<Boolean> = Binder(false),
        val requestValidity: Binder<TextValidationResult> = Binder(TextValidationResult.WAITING),
        val buttonText: Binder<Int> = Binder(R.string.ForgotpasswordButtonSend),
        val message: Binder<Int> = Binder(R.string.ForgotpasswordEmailHelper),
        val messageColor: Binder<Int> = Binder(R.color.medium_grey)
) : EditTextModel()
