/*
 * Launches with no onboarding stored, then clears the active network in the shadow
 * ConnectivityManager. It opens Membership and then Restore purchases from More and expects
 * offline dialogs for both. No inventory message may be logged under the store's tag after that
 * point.
 */
package com.bellefen.development.magnustrainer.screens.more

import android.content.Context
import android.net.ConnectivityManager
import com.bellefen.development.magnustrainer.AppStart
import com.bellefen.development.magnustrainer.screens.main.MainTabs
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.infrastructure.JanHelgeResponseCode
import com.bellefen.development.magnustrainer.screens.purchase.ExploreMembershipFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog

/** Purchases need a connection: offline, neither the membership plans nor a restore reach the store. */
@RunWith(RobolectricTestRunner::class)
class OfflinePurchasesTest {
    @Test
    fun offlineTheMembershipAndRestoreSayTheUserIsOffline() {
        val main = AppStart.launch()
        AppStart.idle(AppStart.ANIMATION_MILLIS)
        // Null active network info is how the shadow reports no connection. It is set after the
        // launch has idled, so only the steps that follow run offline.
        shadowOf(main.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        // The logs written so far are counted, so the final check looks only at entries added
        // after this point.
        val storeCalls = ShadowLog.getLogsForTag("JanHelge").size
        AppStart.click(main, "More")

        MainTabs.row(main, "Membership")
        // Offline, the plan screen must not be added at all.
        assertFalse(main.supportFragmentManager.fragments.any { it is ExploreMembershipFragment })
        assertEquals(main.getString(R.string.YouAreOffline), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title.toString())
        // Dismissed before the test goes on to Settings.
        ShadowAlertDialog.getLatestAlertDialog().dismiss()

        MainTabs.row(main, "Settings")
        MainTabs.row(main, "Restore purchases")
        val dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals(main.getString(R.string.YouAreOffline), dialog.title.toString())
        assertEquals(main.getString(R.string.NoInternetError), dialog.message.toString())
        // The store was not asked.
        val asked = listOf(JanHelgeResponseCode.INVENTORY_AWAITING, JanHelgeResponseCode.INVENTORY_SUCCESS).map { it.logMessage }
        // Any entry after the mark that starts with either inventory message would mean the store
        // was asked.
        assertFalse(ShadowLog.getLogsForTag("JanHelge").drop(storeCalls).any { log -> asked.any { log.msg.startsWith(it) } })
    }
}
