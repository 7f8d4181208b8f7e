package com.bellefen.development.magnustrainer.screens.signup

import com.bellefen.development.magnustrainer.AppStart
import com.bellefen.development.magnustrainer.services.datamodels.UserSetting
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Where a sign-in (e-mail or Facebook) goes on from the account's settings: to the privacy
 * agreement while it is not accepted, then to the e-mail list question while that was never
 * answered, else nowhere (the sign-in screens close).
 */
@RunWith(RobolectricTestRunner::class)
class SignInNavigationLogicTest {
    @Before
    fun device() = AppStart.device()

    @Test
    fun agreementFirstThenEmailListThenNothing() {
        val privacy = UserSettingType.PRIVACYANDTERMS.nameServerSide
        val emailList = UserSettingType.EMAILLIST.nameServerSide
        val newsletter = UserSetting(UserSettingType.MONTHLY_NEWSLETTER.nameServerSide, true)

        // Never agreed, or withdrawn: the agreement, as at sign-in, carrying the other settings on.
        for (settings in listOf(listOf(newsletter), listOf(UserSetting(privacy, false), newsletter))) {
            val agreement = signInNavigationLogic(settings) as PrivacyAgreementFragment
            assertEquals(FragmentType.SignIn, agreement.arguments!!.getSerializable(PrivacyAgreementFragment.fragmentTypeKey))
            assertEquals(settings, agreement.arguments!!.getSerializable(PrivacyAgreementFragment.settingListKey))
        }
        // Agreed, e-mail list never answered.
        assertTrue(signInNavigationLogic(listOf(UserSetting(privacy, true), newsletter)) is EmailListFirstSignInFragment)
        // Agreed and answered, whichever the answer.
        assertNull(signInNavigationLogic(listOf(UserSetting(privacy, true), UserSetting(emailList, false))))
    }
}
