package com.bellefen.development.magnustrainer.screens.signup

/**
 * The overlay that asks whether the user wants to be on the e-mail list.
 */
fun createGdprOverlayUi() = GDPROverlayUI(GDPROverlayResources.emailList)
