/*
 * Holds push notification preferences as plain stored values and turns them back into
 * PushNotificationPreferences. toPreferences copies each field across by name and rebuilds the
 * reminder time as a Joda LocalTime from the stored hour and minute. DEFAULT supplies the starting
 * values used when nothing has been stored yet.
 */
package com.bellefen.development.magnustrainer.infrastructure.pushnotifications

import org.joda.time.LocalTime

/**
 * PushNotificationPreferences as they are stored: the reminder time as hour and minute, the user
 * id as uid, and whether the server has them (synced).
 */
data class PushNotificationSettings(val monday: Boolean,
                                    val tuesday: Boolean,
                                    val wednesday: Boolean,
                                    val thursday: Boolean,
                                    val friday: Boolean,
                                    val saturday: Boolean,
                                    val sunday: Boolean,
                                    val remindTimeHour: Int?,
                                    val remindTimeMinute: Int?,
                                    val languageCode: String,
                                    val isMember: Boolean,
                                    val TZOffset: Int,
                                    val productUpdates: Boolean,
                                    val dailyTrainingReminder: Boolean,
                                    val eventReminder: Boolean,
                                    val pushToken: String?,
                                    val oldToken: String?,
                                    val uid: String?,
                                    val synced: Boolean) {

    /**
     * A reminder time is given only when both hour and minute are stored.
     */
    fun toPreferences(): PushNotificationPreferences {
        // For example, hour 19 with minute 30 gives 19:30, but hour 19 with a null minute gives no
        // time at all rather than 19:00. LocalTime rejects an hour outside 0 to 23 or a minute
        // outside 0 to 59, so stored values must stay within those ranges.
        val remindTime = if (remindTimeHour != null && remindTimeMinute != null) LocalTime(remindTimeHour, remindTimeMinute) else null
        // Every argument is named, so their order here need not match the constructor's. uid is
        // passed as userId, and synced has no counterpart in this call.
        return PushNotificationPreferences(monday = monday,
                                           tuesday = tuesday,
                                           wednesday = wednesday,
                                           thursday = thursday,
                                           friday = friday,
                                           saturday = saturday,
                                           sunday = sunday,
                                           remindTime = remindTime,
                                           languageCode = languageCode,
                                           isMember = isMember,
                                           TZOffset = TZOffset,
                                           productUpdates = productUpdates,
                                           dailyTrainingReminder = dailyTrainingReminder,
                                           eventReminder = eventReminder,
                                           pushToken = pushToken,
                                           oldToken = oldToken,
                                           userId = uid)
    }

    /**
     * DEFAULT's arguments are positional. They are the seven day flags from Monday to Sunday, then
     * hour and minute, languageCode "en", isMember false and TZOffset 0. Next come productUpdates
     * true, dailyTrainingReminder false and eventReminder true, then pushToken, oldToken and uid
     * as null, and finally synced false. Adding or reordering a constructor parameter silently
     * shifts every value after it.
     */
    companion object {
        /**
         * Before anything is stored: no reminder days or time, product updates and event reminders
         * on, not yet synced.
         */
        val DEFAULT = PushNotificationSettings(false, false, false, false, false, false, false,
                null, null, "en", false, 0, true, false, true, null, null, null, false)
    }
}
