package com.bellefen.development.magnustrainer.screens.signin

import com.bellefen.development.magnustrainer.infrastructure.Binder
import com.bellefen.development.magnustrainer.screens.more.settings.editprofile.EditTextModel

/**
 * The e-mail and password of the sign-in screen, and whether the log-in button may be used.
 */
data class SignInModel(
        val canLogIn: Binder<Boolean> = Binder(false)
) : EditTextModel()
