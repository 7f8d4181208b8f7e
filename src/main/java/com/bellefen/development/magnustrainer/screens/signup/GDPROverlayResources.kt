package com.bellefen.development.magnustrainer.screens.signup

import com.bellefen.development.magnustrainer.R

/**
 * Keeps only pairs for screen t, in their original order; empty input gives an empty list.
 */
fun List<Pair<UserSettingType, Boolean>>.filterByGdprScreenType(t: GDPRScreenType) = filter { it.first.gdprScreenType == t }

/**
 * What a consent overlay shows: its picture, header and text, the policy pages it links to (in
 * order, each with its link text) and its two buttons.
 */
data class GDPROverlayResources(
        val imageResource: Int,
        val headerResource: Int,
        val textResource: Int,
        val linkMap: Map<PageType, Int>,
        val acceptButtonTextResource: Int,
        val iDoNotAcceptButtonResource: Int
) {
    companion object {
        val privacyAndTerms = GDPROverlayResources(
                R.drawable.gdpr_privacy,
                R.string.PrivacyOverlayTitle,
                R.string.PrivacyOverlayText,
                linkedMapOf(
                        PageType.PrivacyPolicy to R.string.ProfileSettingsListitemPrivacy,
                        PageType.TermsAndConditions to R.string.ProfileSettingsListitemTerms),
                R.string.PrivacyOverlayAccept,
                R.string.PrivacyOverlayDecline)

        val emailList = GDPROverlayResources(
                R.drawable.gdpr_email_list,
                R.string.EmailListOverlayTitle,
                R.string.EmailListOverlayText,
                emptyMap(),
                R.string.EmailListOverlayAccept,
                R.string.EmailListOverlayDecline)
    }
}
