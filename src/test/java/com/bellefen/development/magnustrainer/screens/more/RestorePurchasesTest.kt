package com.bellefen.development.magnustrainer.screens.more

import com.bellefen.development.magnustrainer.AppStart
import com.bellefen.development.magnustrainer.screens.main.MainTabs
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.models.MembershipType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** More → Settings → Restore purchases asks the store, which holds nothing, and says so. */
@RunWith(RobolectricTestRunner::class)
class RestorePurchasesTest {
    @Test
    fun restoreFindsNothingAndSaysSo() {
        val main = AppStart.launch()
        // The store's first answer comes while the user looks at the first screen.
        AppStart.idle(AppStart.ANIMATION_MILLIS)
        AppStart.click(main, "More")
        MainTabs.row(main, "Settings")
        MainTabs.row(main, "Restore purchases")

        val dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        // The screen passes its title where Anko takes the message, so the dialog shows the message alone.
        assertEquals(main.getString(R.string.ProfileSettingsRestorePurchaseDialogMessage), dialog.message.toString())
        assertEquals(MembershipType.NONE, main.sessionTracker.membershipType)
        assertFalse(main.sessionTracker.isMember)
    }
}
