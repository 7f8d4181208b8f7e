/*
 * Checks end to end that turning off the event reminder in the push-notification settings is saved
 * locally and sent to the backend, together with the device's push token. The test first passes a
 * token through the messaging service and waits until the settings manager reports itself synced
 * with that token. Only then does it open More → Settings → push settings, flip the switch and
 * save. The manager held by the activity's wrapper is polled for the backend's answer, while a new
 * PushNotificationSettingsManager reads back what was stored.
 */
package com.bellefen.development.magnustrainer.screens.pushnotifications

import android.view.View
import androidx.appcompat.widget.SwitchCompat
import com.bellefen.development.magnustrainer.Account
import com.bellefen.development.magnustrainer.AppStart
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.infrastructure.pushnotifications.PushNotificationSettingsManager
import com.bellefen.development.magnustrainer.screens.main.MainTabs
import com.bellefen.development.magnustrainer.services.TrainerFirebaseMessagingService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PushNotificationsTest {

    @Test
    fun aToggleIsSavedAndSyncedToTheBackendWithTheDevicesPushToken() {
        val main = MainTabs.launchOnboarded()
        Account.more(main)
        val manager = main.pushNotificationSettingsWrapper.pushNotificationSettingsManager
        // Firebase hands the messaging service this device's token.
        Robolectric.buildService(TrainerFirebaseMessagingService::class.java).create().get().onNewToken("device-token-27")
        // The token has to be in the manager's settings before the toggle, because the check after
        // saving expects that same token to still be there.
        Account.until("the backend's answer") { manager.isSynced() && manager.currentSettings().pushToken == "device-token-27" }

        MainTabs.row(main, main.getString(R.string.ProfileSettingsListitemSettings))
        MainTabs.row(main, main.getString(R.string.SettingsNotificationsPushTitle))
        val save = AppStart.find(main, main.getString(R.string.SavePersonalDetails))!!
        // Save starts disabled and turns on only once the switch changes; after the synced save it
        // is disabled again.
        assertFalse(save.isEnabled)
        // The title's view sits two levels below the row, so parent.parent gives the row that also
        // holds the switch; single() fails the test if that row has no switch or more than one.
        val eventRow = AppStart.find(main, main.getString(R.string.ToggleEventReminderTitle))!!.parent.parent as View
        val eventSwitch = AppStart.views(eventRow).filterIsInstance<SwitchCompat>().single()
        assertTrue(eventSwitch.isChecked)
        eventSwitch.performClick()
        // Runs the queued main-looper work so that the switch change reaches the save button's
        // enabled state.
        AppStart.idle()
        assertTrue(save.isEnabled)
        AppStart.click(main, main.getString(R.string.SavePersonalDetails))

        Account.until("the backend's answer") { manager.isSynced() && !manager.currentSettings().eventReminder }
        assertEquals("device-token-27", manager.currentSettings().pushToken)
        assertFalse(save.isEnabled)
        // Stored: what the app loads at its next start.
        assertFalse(PushNotificationSettingsManager().currentSettings().eventReminder)
    }
}
