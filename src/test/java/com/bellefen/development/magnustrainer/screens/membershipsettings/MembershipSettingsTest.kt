package com.bellefen.development.magnustrainer.screens.membershipsettings

import android.content.Intent
import com.bellefen.development.magnustrainer.AppStart
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.inappbilling.IabHelper
import com.bellefen.development.magnustrainer.inappbilling.Purchase
import com.bellefen.development.magnustrainer.infrastructure.ProductIdentifier
import com.bellefen.development.magnustrainer.screens.main.MainActivity
import com.bellefen.development.magnustrainer.screens.more.MoreTab
import com.bellefen.development.magnustrainer.services.AuthAccessLevel
import com.bellefen.development.magnustrainer.services.BaseConfig
import com.bellefen.development.magnustrainer.services.UserService
import com.bellefen.development.magnustrainer.services.datamodels.RegisterBody
import java.util.UUID
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MembershipSettingsTest {

    @After
    fun forgetPurchase() {
        IabHelper.ownedPurchases.clear()
        BaseConfig.setAuthentication(AuthAccessLevel.Basic, null)
    }

    /** The billing stand-in (test side) finds a monthly membership the user owns on this device. */
    private fun ownMonthlyMembership() {
        val sku = ProductIdentifier.MEMBERSHIP_MONTHLY.sku
        IabHelper.ownedPurchases[sku] = Purchase("subs", sku, "token-" + UUID.randomUUID(), "com.bellefen.development.magnustrainer")
    }

    /** Takes the activities started so far (the splash's) off the record, so the link is the next one. */
    private fun startedSoFar(main: MainActivity) {
        while (shadowOf(main).nextStartedActivity != null) Unit
    }

    @Test
    fun aLoggedInMemberOpensMembershipSettingsFromMoreAndIsSentToTheWebAfterTheBackendsAnswer() {
        ownMonthlyMembership()
        val main = MoreTab.open()
        val email = "member-${UUID.randomUUID()}@example.org"
        UserService().register(RegisterBody(email, email, "secret1", "Member" + email.take(12), null, null, null, false))
        main.sessionTracker.saveUser(UserService().login(email, "secret1").content!!, email, "secret1")
        AppStart.idle()

        MoreTab.tapRow(main, main.getString(R.string.ProfileSettingsMembershipActive))
        assertNotNull(AppStart.find(main, main.getString(R.string.MembershipSettingsSubtitle)))
        assertNotNull(AppStart.find(main, main.getString(R.string.MembershipSettingsLinkManageMembership)))

        startedSoFar(main)
        // The backend has no membership of this user: the app hands it the purchase tokens, then
        // opens the web login, where the membership can be used.
        AppStart.click(main, main.getString(R.string.MembershipSettingsLinkUseMembership))
        MoreTab.await { shadowOf(main).peekNextStartedActivity() != null }
        val link = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, link.action)
        assertEquals("https://www.app.example?modalname=login", link.dataString)
    }

    @Test
    fun forAMemberWhoIsNotLoggedInTheBackendRefusesTheStatusAndTheScreenSaysSo() {
        ownMonthlyMembership()
        val main = MoreTab.open()
        MoreTab.tapRow(main, main.getString(R.string.ProfileSettingsMembershipActive))

        startedSoFar(main)
        AppStart.click(main, main.getString(R.string.MembershipSettingsLinkUseMembership))
        MoreTab.await { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(main.getString(R.string.ErrorTitle), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(main).nextStartedActivity)
        assertTrue(main.sessionTracker.isMember)
    }
}
