/*
 * Holds the edit-profile form's nickname, password and email text, each beside a validity Binder
 * that starts as WAITING, with every text defaulting to empty.
 */
package com.bellefen.development.magnustrainer.screens.more.settings.editprofile

import com.bellefen.development.magnustrainer.infrastructure.Binder

/**
 * Only nicknameValidity is a var, so its Binder can be swapped for another one, while the other
 * five Binders stay fixed.
 */
open class EditTextModel(val nickname: Binder<String> = Binder(""),
                    var nicknameValidity: Binder<TextValidationResult> = Binder(TextValidationResult.WAITING),
                    val password: Binder<String> = Binder(""),
                    val passwordValidity: Binder<TextValidationResult> = Binder(TextValidationResult.WAITING),
                    val email: Binder<String> = Binder(""),
                    val emailValidity: Binder<TextValidationResult> = Binder(TextValidationResult.WAITING))
