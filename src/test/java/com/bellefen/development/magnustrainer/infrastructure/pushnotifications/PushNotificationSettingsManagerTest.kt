/*
 * Checks that settings saved with a push token reach the backend set up by AppStart.backend and
 * keep that token once synced. The loaded helper waits until currentSettings stops throwing. The
 * default time zone is set to UTC during the test and restored in @After, so later tests in the
 * same JVM see the zone they started with.
 */
package com.bellefen.development.magnustrainer.infrastructure.pushnotifications

import com.bellefen.development.magnustrainer.Account
import com.bellefen.development.magnustrainer.AppStart
import org.joda.time.DateTimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PushNotificationSettingsManagerTest {
    /**
     * Captured when the test instance is built, before the test changes the zone.
     */
    private val zone = DateTimeZone.getDefault()

    @Before
    fun start() {
        AppStart.device()
        AppStart.backend()
    }

    @After
    fun backHome() {
        DateTimeZone.setDefault(zone)
    }

    /** The manager takes its stored settings in on a background thread; they can be read once it has. */
    private fun loaded(manager: PushNotificationSettingsManager) =
        manager.also { Account.until("its stored settings") { runCatching { it.currentSettings() }.isSuccess } }

    @Test
    fun settingsReachTheBackendOnceTheyHaveATokenWithProductUpdatesOff() {
        DateTimeZone.setDefault(DateTimeZone.UTC)
        val manager = loaded(PushNotificationSettingsManager())
        manager.save(manager.currentSettings().copy(productUpdates = false, pushToken = "token-quiet"))
        Account.until("the backend's answer") { manager.isSynced() }
        assertEquals("token-quiet", manager.currentSettings().pushToken)
    }
}
