package com.bellefen.development.magnustrainer.infrastructure.pushnotifications

import com.bellefen.development.magnustrainer.TrainerApp
import javax.inject.Inject
import javax.inject.Named

/**
 * What the screens change in the push notification settings: each call takes the current
 * preferences, changes the one part and hands them to the manager, which stores and syncs them.
 */
class PushNotificationSettingsWrapper {

    @Inject @field:Named("pushNotificationSettingsManager")
    lateinit var pushNotificationSettingsManager: PushNotificationSettingsManager

    init {
        TrainerApp.graph.inject(this)
    }

    private val current: PushNotificationPreferences
        get() = pushNotificationSettingsManager.currentSettings()

    private fun save(preferences: PushNotificationPreferences) {
        pushNotificationSettingsManager.save(preferences)
    }

    fun getChannelSettings(): PushNotificationChannelSettings = PushNotificationChannelSettings.from(current)

    fun saveChannelSettings(settings: PushNotificationChannelSettings) {
        save(current.copy(productUpdates = settings.productUpdates,
                dailyTrainingReminder = settings.dailyTrainingReminder,
                eventReminder = settings.eventReminder))
    }

    fun changeProductUpdatesPreference(on: Boolean) {
        save(current.copy(productUpdates = on))
    }

    fun changeEventReminderPreference(on: Boolean) {
        save(current.copy(eventReminder = on))
    }

    fun saveUserId(userId: String) {
        save(current.copy(userId = userId))
    }

    /**
     * The token replaced, if any, is kept as oldToken, so the server can swap one for the other.
     */
    fun saveToken(token: String) {
        val preferences = current
        if (preferences.pushToken != token) {
            save(preferences.copy(pushToken = token, oldToken = preferences.pushToken))
        }
    }

    fun saveLanguage(languageCode: String) {
        save(current.copy(languageCode = languageCode))
    }

    fun saveIsMember(isMember: Boolean) {
        save(current.copy(isMember = isMember))
    }
}
