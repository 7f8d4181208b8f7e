/*
 * Sets the JVM class name, so Java callers reach the top-level function as
 * PrivacyAgreementFragmentKt.signInNavigationLogic.
 */
@file:JvmName("PrivacyAgreementFragmentKt")

package com.bellefen.development.magnustrainer.screens.signup

import com.bellefen.development.magnustrainer.screens.BaseFragment
import com.bellefen.development.magnustrainer.services.datamodels.UserSetting

// Picks the next sign-in step: privacy agreement first, then the email list choice, or null when both are settled.
fun signInNavigationLogic(settingList: List<UserSetting>): BaseFragment? {
    // Privacy counts as accepted only when an entry is active. An inactive entry still sends the
    // user to the agreement screen.
    val privacyAndTermsFilterConditions: (UserSetting) -> Boolean = { it.setting == UserSettingType.PRIVACYANDTERMS.nameServerSide && it.isActive}
    // The email list counts as settled if any entry exists, whatever its value.
    val emailListFilterConditions: (UserSetting) -> Boolean = { it.setting == UserSettingType.EMAILLIST.nameServerSide }

    val privacyNotAccepted = settingList.none(privacyAndTermsFilterConditions)
    val emailListNotSet = settingList.none(emailListFilterConditions)
    return when {
        privacyNotAccepted -> {
            // Active privacy entries are dropped here, and iAccept adds one back after the user
            // accepts. For example, [PRIVACYANDTERMS active] goes on to
            // EmailListFirstSignInFragment with an empty list.
            PrivacyAgreementFragment.newInstance(settingList.filterNot(privacyAndTermsFilterConditions), FragmentType.SignIn)
        }
        emailListNotSet -> {
            EmailListFirstSignInFragment.newInstance(settingList.filterNot(emailListFilterConditions))
        }
        else -> null
    }
}
