package com.bellefen.development.magnustrainer.screens.signuplogin

import com.bellefen.development.magnustrainer.infrastructure.Binder
import com.bellefen.development.magnustrainer.screens.more.settings.editprofile.EditTextModel

/**
 * The e-mail of the sign-up-or-login screen and which of its two buttons may be used.
 */
data class SignUpLoginModel(
        val canCreateAccount: Binder<Boolean> = Binder(false),
        val canLogIn: Binder<Boolean> = Binder(false)
) : EditTextModel()
