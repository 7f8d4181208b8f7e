package com.bellefen.development.magnustrainer.infrastructure.pushnotifications

import com.bellefen.development.magnustrainer.AppStart
import com.bellefen.development.magnustrainer.screens.more.MoreTab
import org.joda.time.DateTimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PushNotificationSettingsManagerTest {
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
        manager.also { MoreTab.await { runCatching { it.currentSettings() }.isSuccess } }

    @Test
    fun settingsReachTheBackendOnlyWithATokenAndProductUpdatesOnAndAgainInANewTimeZone() {
        DateTimeZone.setDefault(DateTimeZone.UTC)
        val manager = loaded(PushNotificationSettingsManager())
        manager.save(manager.currentSettings().copy(productUpdates = false, pushToken = "token-quiet"))
        Thread.sleep(1_000)
        assertEquals("token-quiet", manager.currentSettings().pushToken)
        assertFalse(manager.isSynced())

        manager.save(manager.currentSettings().copy(productUpdates = true))
        MoreTab.await { manager.isSynced() }

        // The stored offset no longer matches the device's: the next start registers again.
        DateTimeZone.setDefault(DateTimeZone.forOffsetHours(2))
        val afterTravel = loaded(PushNotificationSettingsManager())
        MoreTab.await { afterTravel.isSynced() && afterTravel.currentSettings().TZOffset == 120 }
    }
}
