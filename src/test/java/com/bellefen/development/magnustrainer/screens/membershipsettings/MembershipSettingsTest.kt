/*
 * Tests the Membership settings screen, opened from More, with a monthly membership already put
 * into IabHelper's owned purchases. A signed-in member is sent to the web login after the
 * backend's answer. A signed-out member gets an error toast and no link. A More tab built before
 * the store answers must still list the membership row. IabHelper.ownedPurchases and BaseConfig's
 * authentication outlive a single test, so the @After step resets both.
 */
package com.bellefen.development.magnustrainer.screens.membershipsettings

import android.content.Intent
import com.bellefen.development.magnustrainer.Account
import com.bellefen.development.magnustrainer.AppStart
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.inappbilling.IabHelper
import com.bellefen.development.magnustrainer.inappbilling.Purchase
import com.bellefen.development.magnustrainer.infrastructure.ProductIdentifier
import com.bellefen.development.magnustrainer.screens.main.MainActivity
import com.bellefen.development.magnustrainer.screens.main.MainTabs
import com.bellefen.development.magnustrainer.services.AuthAccessLevel
import com.bellefen.development.magnustrainer.services.BaseConfig
import java.util.UUID
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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
        // Without this the purchase would carry into the next test in the same process, and its
        // user would be a member from the start.
        IabHelper.ownedPurchases.clear()
        // Drops any credentials left from signing in, so the next test starts at basic access.
        BaseConfig.setAuthentication(AuthAccessLevel.Basic, null)
    }

    /** The billing stand-in (test side) finds a monthly membership the user owns on this device. */
    private fun ownMonthlyMembership() {
        val sku = ProductIdentifier.MEMBERSHIP_MONTHLY.sku
        // A random token per call makes each owned purchase distinct. The package name matches the
        // app's own.
        IabHelper.ownedPurchases[sku] = Purchase("subs", sku, "token-" + UUID.randomUUID(), "com.bellefen.development.magnustrainer")
    }

    /** The web pages the app has opened so far (the splash's start of the main screen left aside). */
    private fun linksOpened(main: MainActivity): List<String> =
        generateSequence { shadowOf(main).nextStartedActivity }.filter { it.action == Intent.ACTION_VIEW }.map { it.dataString!! }.toList()

    @Test
    fun aLoggedInMemberOpensMembershipSettingsFromMoreAndIsSentToTheWebAfterTheBackendsAnswer() {
        ownMonthlyMembership()
        val main = MainTabs.launchOnboarded()
        // The test waits for the session to report the owned membership before it signs in.
        Account.until("the store's answer") { main.sessionTracker.isMember }
        Account.more(main)
        val email = Account.uniqueEmail("member")
        Account.register(email, "Member" + email.hashCode(), "secret1")
        Account.signIn(main, email, "secret1")
        AppStart.idle()

        // The row is named by the active-membership string, so finding it shows that the owned
        // purchase was seen.
        MainTabs.row(main, main.getString(R.string.ProfileSettingsMembershipActive))
        assertNotNull(AppStart.find(main, main.getString(R.string.MembershipSettingsSubtitle)))
        assertNotNull(AppStart.find(main, main.getString(R.string.MembershipSettingsLinkManageMembership)))

        // The backend has no membership of this user: the app hands it the purchase tokens, then
        // opens the web login, where the membership can be used.
        AppStart.click(main, main.getString(R.string.MembershipSettingsLinkUseMembership))
        val links = mutableListOf<String>()
        // nextStartedActivity removes each intent it returns, so every call to linksOpened drains
        // the queue. The links are therefore collected across polls instead of being read again.
        Account.until("the web login") { links.addAll(linksOpened(main)); links.isNotEmpty() }
        // Exactly one link is expected. Any other ACTION_VIEW started earlier would lengthen the
        // list and fail the check.
        assertEquals(listOf("https://www.app.example?modalname=login"), links)
    }

    @Test
    fun forAMemberWhoIsNotLoggedInTheBackendRefusesTheStatusAndTheScreenSaysSo() {
        ownMonthlyMembership()
        val main = MainTabs.launchOnboarded()
        Account.until("the store's answer") { main.sessionTracker.isMember }
        Account.more(main)
        MainTabs.row(main, main.getString(R.string.ProfileSettingsMembershipActive))

        AppStart.click(main, main.getString(R.string.MembershipSettingsLinkUseMembership))
        // The wait ends on any toast at all; the next line checks that it is the error title.
        Account.until("the backend's answer") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(main.getString(R.string.ErrorTitle), ShadowToast.getTextOfLatestToast())
        // Nothing was opened: the refusal stops the flow before the web login.
        assertEquals(emptyList<String>(), linksOpened(main))
        // The backend's refusal leaves the membership from the store in place.
        assertTrue(main.sessionTracker.isMember)
    }

    @Test
    fun theMoreTabOpenedBeforeTheStoresFirstAnswerShowsTheMembershipItBrings() {
        ownMonthlyMembership()
        val main = MainTabs.launchOnboarded()
        // The user taps More at once (past the bar's 200 ms guard), while the store's answer is
        // still on its way.
        Thread.sleep(250)
        // The manual 250 ms sleep above matches the wait inside tap, and the tab is then clicked
        // by its label.
        AppStart.click(main, main.getString(R.string.MoreTab))
        // row throws AssertionError if no shown list holds the name. With no wait for isMember,
        // this fails if the tab keeps the list it built before the store answered.
        MainTabs.row(main, main.getString(R.string.ProfileSettingsMembershipActive))
        assertNotNull(AppStart.find(main, main.getString(R.string.MembershipSettingsSubtitle)))
    }
}
