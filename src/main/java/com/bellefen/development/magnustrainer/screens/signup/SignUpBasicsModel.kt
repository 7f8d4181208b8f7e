package com.bellefen.development.magnustrainer.screens.signup

import com.bellefen.development.magnustrainer.infrastructure.Binder
import com.bellefen.development.magnustrainer.screens.more.settings.editprofile.EditTextModel
import com.bellefen.development.magnustrainer.screens.more.settings.editprofile.ImagePickerModel

/**
 * The nickname, password and photo of a new account, and whether they are good enough to go on.
 */
class SignUpBasicsModel(
        val editTextModel: EditTextModel,
        val imagePickerModel: ImagePickerModel,
        val isValid: Binder<Boolean>
)

fun createSignUpBasicsModel() = SignUpBasicsModel(EditTextModel(), ImagePickerModel(), Binder(false))
