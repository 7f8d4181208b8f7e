/*
 * Holds on/off flags for the three notification channels. acceptAll enables every one, and from
 * copies the matching flags out of stored preferences.
 */
package com.bellefen.development.magnustrainer.infrastructure.pushnotifications

data class PushNotificationChannelSettings(
    val productUpdates: Boolean,
    val dailyTrainingReminder: Boolean,
    val eventReminder: Boolean
) {
    companion object {
        val acceptAll = PushNotificationChannelSettings(true, true, true)

        fun from(pnp: PushNotificationPreferences): PushNotificationChannelSettings {
            return PushNotificationChannelSettings(
                pnp.productUpdates,
                pnp.dailyTrainingReminder,
                pnp.eventReminder
            )
        }
    }
}
