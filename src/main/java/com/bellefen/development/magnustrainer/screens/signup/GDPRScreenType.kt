package com.bellefen.development.magnustrainer.screens.signup

/**
 * The screen on which the user decides a setting: the e-mail list question, the e-mail
 * notification settings, or the privacy and terms agreement.
 */
enum class GDPRScreenType {
    EMAIL_LIST,
    EMAIL_SETTINGS,
    PRIVACY_AND_TERMS
}
