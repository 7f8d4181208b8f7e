package com.bellefen.development.magnustrainer.screens.signup

/**
 * A page that PlainWebViewFragment shows, by its address. Travels in the fragment's arguments.
 */
enum class WebViewLink(val link: String) {
    PrivacyPolicy("https://www.app.example/privacy"),
    TermsAndConditions("https://www.app.example/terms")
}
