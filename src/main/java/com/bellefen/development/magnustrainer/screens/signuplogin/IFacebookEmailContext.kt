package com.bellefen.development.magnustrainer.screens.signuplogin

/**
 * The two ways into an account that the sign-up-or-login hub offers.
 */
interface IFacebookEmailContext {
    fun facebookConnect()
    fun emailConnect()
}
