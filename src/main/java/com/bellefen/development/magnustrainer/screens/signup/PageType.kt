package com.bellefen.development.magnustrainer.screens.signup

/**
 * The policy pages that a consent overlay links to.
 */
enum class PageType(val link: WebViewLink) {
    PrivacyPolicy(WebViewLink.PrivacyPolicy),
    TermsAndConditions(WebViewLink.TermsAndConditions)
}
