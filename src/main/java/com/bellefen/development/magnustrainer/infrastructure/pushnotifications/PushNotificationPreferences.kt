/*
 * Holds a user's push-notification choices (weekdays, reminder time, language, membership, offset,
 * opt-ins, tokens, user id) and converts them two ways. toSettings builds a
 * PushNotificationSettings, splitting the reminder time into hour and minute and tagging it with a
 * synced flag. toRequestBody builds a PushNotificationRequestBody, formatting the reminder time as
 * a date-time string and remapping one language code, then serializes it to JSON.
 */
package com.bellefen.development.magnustrainer.infrastructure.pushnotifications

import org.joda.time.LocalDateTime
import org.joda.time.LocalTime

/**
 * TZOffset is the only parameter without a default, so every caller must pass it. The three opt-in
 * flags are var, and both conversions read their values at the time of the call.
 */
data class PushNotificationPreferences(val monday: Boolean = false,
                                       val tuesday: Boolean = false,
                                       val wednesday: Boolean = false,
                                       val thursday: Boolean = false,
                                       val friday: Boolean = false,
                                       val saturday: Boolean = false,
                                       val sunday: Boolean = false,
                                       val remindTime: LocalTime? = null,
                                       val languageCode: String = "en",
                                       val isMember: Boolean = false,
                                       val TZOffset: Int,
                                       var productUpdates: Boolean = false,
                                       var dailyTrainingReminder: Boolean = false,
                                       var eventReminder: Boolean = false,
                                       val pushToken: String? = null,
                                       val oldToken: String? = null,
                                       val userId: String? = null) {

    /**
     * The synced flag comes from the caller and is not kept on this object; userId is carried over
     * as uid. When remindTime is null, both hour and minute become null; seconds and milliseconds
     * of remindTime are dropped.
     */
    fun toSettings(synced: Boolean): PushNotificationSettings {
        return PushNotificationSettings(monday = monday,
                                         tuesday = tuesday,
                                         wednesday = wednesday,
                                         thursday = thursday,
                                         friday = friday,
                                         saturday = saturday,
                                         sunday = sunday,
                                         remindTimeHour = remindTime?.hourOfDay,
                                         remindTimeMinute = remindTime?.minuteOfHour,
                                         languageCode = languageCode,
                                         isMember = isMember,
                                         TZOffset = TZOffset,
                                         productUpdates = productUpdates,
                                         dailyTrainingReminder = dailyTrainingReminder,
                                         eventReminder = eventReminder,
                                         pushToken = pushToken,
                                         oldToken = oldToken,
                                         uid = userId,
                                         synced = synced)
    }

    fun toRequestBody(): String {
        // Only hour and minute are kept, on a fixed date, so 07:30 becomes
        // "2000-01-01T07:30:00.000" by Joda's ISO toString; a null remindTime stays null.
        val remindTimeString = remindTime?.let { LocalDateTime(2000, 1, 1, it.hourOfDay, it.minuteOfHour).toString() }
        // The local val shadows the property, so the body below gets the mapped code: "nb" is sent
        // as "no", and every other code passes unchanged.
        val languageCode = if (languageCode == "nb") "no" else languageCode
        // Unlike toSettings, userId is not part of this body.
        val body = PushNotificationRequestBody(monday = monday,
                                               tuesday = tuesday,
                                               wednesday = wednesday,
                                               thursday = thursday,
                                               friday = friday,
                                               saturday = saturday,
                                               sunday = sunday,
                                               remindTime = remindTimeString,
                                               languageCode = languageCode,
                                               isMember = isMember,
                                               TZOffset = TZOffset,
                                               productUpdates = productUpdates,
                                               dailyTrainingReminder = dailyTrainingReminder,
                                               eventReminder = eventReminder,
                                               pushToken = pushToken,
                                               oldToken = oldToken)
        return body.toJsonBody()
    }
}
