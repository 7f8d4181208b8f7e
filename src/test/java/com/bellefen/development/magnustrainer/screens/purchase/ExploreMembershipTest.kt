/*
 * Drives the More → Membership screen through the AppStart and MainTabs helpers and checks two
 * things: that the plan prices appear, and that tapping a plan changes the session only when
 * IabHelper.paid is set. IabHelper.paid and IabHelper.ownedPurchases are global state, so the
 * @After reset stops a paid flag or an owned purchase from one test from reaching the next.
 * openMembership has to come before any click, because it launches the main screen and waits for
 * the store's first answer.
 */
package com.bellefen.development.magnustrainer.screens.purchase

import com.bellefen.development.magnustrainer.AppStart
import com.bellefen.development.magnustrainer.screens.main.MainTabs
import com.bellefen.development.magnustrainer.inappbilling.IabHelper
import com.bellefen.development.magnustrainer.models.MembershipType
import com.bellefen.development.magnustrainer.screens.main.MainActivity
import com.bellefen.development.magnustrainer.screens.membershipsettings.MembershipSettingsFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** More → Membership shows the plans with the store's prices; buying goes to the store. */
@RunWith(RobolectricTestRunner::class)
class ExploreMembershipTest {
    /**
     * JUnit runs this after every test, passed or failed, so each test starts unpaid with no owned
     * purchases, whatever the previous one set.
     */
    @After
    fun unpaid() {
        IabHelper.paid = false
        IabHelper.ownedPurchases.clear()
    }

    /**
     * Returns the main activity with the Membership row already opened; the idle wait before the
     * click lets the prices arrive before callers look them up.
     */
    private fun openMembership(): MainActivity {
        val main = AppStart.launch()
        // The store's first answer comes while the user looks at the first screen.
        AppStart.idle(AppStart.ANIMATION_MILLIS)
        AppStart.click(main, "More")
        MainTabs.row(main, "Membership")
        return main
    }

    /**
     * True if any fragment in the activity's fragment manager is a MembershipSettingsFragment; the
     * tests use this as the sign of a completed purchase.
     */
    private fun membershipSettingsShown(main: MainActivity) =
        main.supportFragmentManager.fragments.any { it is MembershipSettingsFragment }

    @Test
    fun buyingAMembershipEndsUnboughtAndTheScreenStays() {
        val main = openMembership()
        // Placeholder prices of the billing stand-in: monthly, yearly (and its share per month), lifetime.
        for (price in listOf("$9.99", "$59.99", "5.00 per month", "$99.99")) assertNotNull(price, AppStart.find(main, price))

        AppStart.click(main, "Monthly")

        assertFalse(main.sessionTracker.isMember)
        assertEquals(MembershipType.NONE, main.sessionTracker.membershipType)
        assertFalse(membershipSettingsShown(main))
        // The plan list is still visible, so the unbought purchase did not navigate away.
        assertTrue(AppStart.find(main, "Monthly")!!.isShown)
        // The row two levels above the Monthly label is still enabled after the unbought purchase.
        assertTrue((AppStart.find(main, "Monthly")!!.parent.parent as android.view.View).isEnabled)
    }

    @Test
    fun onlyABoughtMembershipMakesTheUserAMember() {
        // Set before launch so that the Yearly tap ends as bought; the @After reset clears it
        // again.
        IabHelper.paid = true
        val main = openMembership()

        AppStart.click(main, "Yearly")

        assertEquals(MembershipType.YEARLY, main.sessionTracker.membershipType)
        assertTrue(membershipSettingsShown(main))
    }
}
