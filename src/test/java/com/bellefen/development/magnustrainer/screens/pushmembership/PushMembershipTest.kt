package com.bellefen.development.magnustrainer.screens.pushmembership

import android.content.Intent
import android.widget.TextView
import com.bellefen.development.magnustrainer.AppStart
import com.bellefen.development.magnustrainer.GamePlay
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.infrastructure.Binder
import com.bellefen.development.magnustrainer.infrastructure.JanHelgeResponseCode
import com.bellefen.development.magnustrainer.models.MembershipType
import com.bellefen.development.magnustrainer.screens.main.MainActivity
import com.bellefen.development.magnustrainer.screens.membershipsettings.MembershipSettingsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

/** The membership offers open from their places, and their buy buttons end unbought. */
@RunWith(RobolectricTestRunner::class)
class PushMembershipTest {
    private fun assertStaysUnbought(main: MainActivity) {
        // The store answered that the user cancelled.
        assert(ShadowLog.getLogsForTag("JanHelge").any { it.msg.startsWith(JanHelgeResponseCode.USER_CANCELED_PURCHASE.logMessage) })
        assertEquals(MembershipType.NONE, main.sessionTracker.membershipType)
        assertFalse(main.supportFragmentManager.fragments.any { it is MembershipSettingsFragment })
        assert(main.supportFragmentManager.fragments.any { it is PushMembershipFragment })
        // A cancelled purchase is no error: no "something went wrong".
        assertNull(ShadowToast.getTextOfLatestToast())
    }

    /** Back closes the offer, and a later price from the store no longer reaches its views. */
    private fun assertClosingFreesThePriceViews(main: MainActivity, price: Binder<String?>) {
        val shown = AppStart.find(main, price.get()!!) as TextView
        main.onBackPressed()
        AppStart.idle(AppStart.ANIMATION_MILLIS)
        assertFalse(main.supportFragmentManager.fragments.any { it is PushMembershipFragment })
        val before = shown.text.toString()
        price.set("$1.00")
        assertEquals(before, shown.text.toString())
    }

    @Test
    fun theUpsellsBuyButtonEndsUnbought() {
        // A non-member taps a locked level of a game.
        val main = GamePlay.launchOnboarded()
        GamePlay.openLevel(main, "Cabin Fever", 2)
        assertNotNull(AppStart.find(main, main.getString(R.string.PushMembershipLevelsHeader)))

        AppStart.click(main, String.format(main.getString(R.string.MembershipOverlayTrialButtonAtOLD), 5))

        assertStaysUnbought(main)
        assertClosingFreesThePriceViews(main, main.getPriceBinder(MembershipType.MONTHLY.latest)!!)
    }

    @Test
    fun theDiscountOfALinkShowsTheStoresPricesAndEndsUnbought() {
        val first = AppStart.launch()
        // The splash hands on the products of a Branch link (its "androidProducts") to the main
        // screen; Branch's server can't be had, so the test starts the main screen as the splash would.
        val products = """[{"productId":"membership_yearly_offer","productType":"yearly","isMembership":true},""" +
            """{"productId":"membership_lifetime_offer","productType":"lifetime","isMembership":true}]"""
        val main = Robolectric.buildActivity(MainActivity::class.java,
            Intent(first, MainActivity::class.java).putExtra("androidProducts", products)).setup().get()
        AppStart.idle(AppStart.ANIMATION_MILLIS)
        assert(main.supportFragmentManager.fragments.any { it is PushMembershipFragment })
        assertNotNull(AppStart.find(main, "$59.99"))
        assertNotNull(AppStart.find(main, "$99.99"))

        AppStart.click(main, main.getString(R.string.MembershipYearly))

        assertStaysUnbought(main)
        assertClosingFreesThePriceViews(main, main.getAdHocMembershipBinder("membership_yearly_offer")!!)
    }
}
