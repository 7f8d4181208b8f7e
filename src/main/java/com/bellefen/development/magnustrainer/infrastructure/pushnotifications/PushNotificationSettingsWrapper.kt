package com.bellefen.development.magnustrainer.infrastructure.pushnotifications

import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.screens.createreminders.CreateTrainingRemindersState
import com.bellefen.development.magnustrainer.screens.createreminders.ReminderDays
import javax.inject.Inject
import javax.inject.Named
import org.joda.time.DateTimeConstants
import org.joda.time.LocalTime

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

    /**
     * The training reminders as stored: the days they are set for and their time.
     */
    fun getRemindersSettings(): CreateTrainingRemindersState {
        val preferences = current
        val weekdays = listOf(preferences.monday, preferences.tuesday, preferences.wednesday, preferences.thursday,
                preferences.friday, preferences.saturday, preferences.sunday)
                .withIndex().filter { it.value }.map { it.index + DateTimeConstants.MONDAY }.toSet()
        return CreateTrainingRemindersState(ReminderDays.of(weekdays), preferences.remindTime)
    }

    /**
     * Sets the reminders to these days and time; daily training reminders are on while both are
     * chosen, so the manager sets an alarm for each of the days (and cancels them otherwise).
     */
    fun saveTrainingReminderTime(days: ReminderDays, time: LocalTime?) {
        val weekdays = days.weekdays
        save(current.copy(monday = DateTimeConstants.MONDAY in weekdays,
                tuesday = DateTimeConstants.TUESDAY in weekdays,
                wednesday = DateTimeConstants.WEDNESDAY in weekdays,
                thursday = DateTimeConstants.THURSDAY in weekdays,
                friday = DateTimeConstants.FRIDAY in weekdays,
                saturday = DateTimeConstants.SATURDAY in weekdays,
                sunday = DateTimeConstants.SUNDAY in weekdays,
                remindTime = time,
                dailyTrainingReminder = days != ReminderDays.None && time != null))
    }
}
