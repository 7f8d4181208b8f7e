package com.bellefen.development.magnustrainer.screens.signup

import android.content.DialogInterface
import android.webkit.WebView
import com.bellefen.development.magnustrainer.Account
import com.bellefen.development.magnustrainer.AppStart
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.screens.main.MainActivity
import com.bellefen.development.magnustrainer.screens.main.MainTabs
import com.bellefen.development.magnustrainer.services.UserService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class PrivacyOverlayTest {
    /**
     * A signed-in user who has not agreed to the privacy policy and terms is shown the
     * agreement 2 s after the app's main screen starts; its terms link opens the terms, and
     * "I accept" stores the agreement on the backend and closes the agreement.
     */
    @Test
    fun agreementShownAtStartToSignedInUserWhoHasNotAgreed() {
        val main = startWithAgreementWithdrawn()
        AppStart.click(main, main.getString(R.string.ProfileSettingsListitemTerms))
        val page = AppStart.views(main.window.decorView).first { it is WebView && it.isShown } as WebView
        assertEquals(WebViewLink.TermsAndConditions.link, shadowOf(page).lastLoadedUrl)
        main.onBackPressed()
        AppStart.idle(AppStart.ANIMATION_MILLIS)

        AppStart.click(main, main.getString(R.string.PrivacyOverlayAccept))
        Account.until("the agreement stored") { agreed() == true }
        Account.until("the agreement closed") { AppStart.find(main, main.getString(R.string.PrivacyOverlayAccept)) == null }
    }

    /** Declining, once the warning is confirmed, stores the refusal and signs the user out. */
    @Test
    fun decliningTheAgreementSignsOut() {
        val main = startWithAgreementWithdrawn()
        AppStart.click(main, main.getString(R.string.PrivacyOverlayDecline))
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Account.until("signed out") { !main.sessionTracker.isLoggedIn }
        Account.until("the agreement closed") { AppStart.find(main, main.getString(R.string.PrivacyOverlayAccept)) == null }
    }

    /** A signed-in user whose agreement is withdrawn on the backend, at the next start of the main screen. */
    private fun startWithAgreementWithdrawn(): MainActivity {
        val first = MainTabs.launchOnboarded()
        val email = Account.uniqueEmail("privacy")
        Account.register(email, "Private${email.hashCode() and 0xffff}", "password1")
        Account.signIn(first, email, "password1")
        first.sessionTracker.syncUserSettingsWithServerAndSaveSettingsLocallyOnSuccess(listOf(UserSettingType.PRIVACYANDTERMS to false), null)
        Account.until("the agreement withdrawn") { first.sessionTracker.userSettingsMap?.get(UserSettingType.PRIVACYANDTERMS) == false }
        assertFalse(agreed()!!)

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        AppStart.idle(1_000)
        assertNull(AppStart.find(main, main.getString(R.string.PrivacyOverlayAccept)))
        AppStart.idle(1_500)
        return main
    }

    private fun agreed() = UserService().getuserSettings().content!!.settingsList
        .firstOrNull { it.setting == UserSettingType.PRIVACYANDTERMS.nameServerSide }?.isActive
}
