/*
 * Describes the rows the notification settings screens are built from, each pairing a setting with
 * the string resources of its row. Shared instances live in the companion: four rows for device
 * settings and two for the account's e-mail settings, which EditUserSettingsFragment hands to its
 * model.
 */
package com.bellefen.development.magnustrainer.screens.gdpr

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.screens.signup.DeviceSetting
import com.bellefen.development.magnustrainer.screens.signup.UserSettingType

/**
 * One row of a notification settings screen: the setting it changes, its title, its explanation
 * (enabledExplanationResource while the setting is on) and whether it has a switch. A row without
 * a switch is tapped instead.
 */
class ToggleResource<T>(
        val setting: T,
        val titleResource: Int,
        val explanationResource: Int,
        val enabledExplanationResource: Int,
        val hasToggle: Boolean
) {
    /**
     * T is inferred for each row, so device rows hold DeviceSetting values and e-mail rows hold
     * UserSettingType values.
     */
    companion object {
        /**
         * The only row without a switch, and the only one whose explanation differs between off
         * and on.
         */
        val PushNotifications = ToggleResource(DeviceSetting.PUSH_NOTIFICATIIONS,
                R.string.ToggleNotificationsTitle, R.string.ToggleNotificationsOffText, R.string.ToggleNotificationsOnText, false)
        val ProductUpdates = ToggleResource(DeviceSetting.PRODUCT_UPDATES,
                R.string.ToggleProductUpdatesTitle, R.string.ToggleProductUpdatesText, R.string.ToggleProductUpdatesText, true)
        /**
         * The same text is given for off and on, so the explanation stays fixed when the switch
         * changes.
         */
        val DailyTrainingReminder = ToggleResource(DeviceSetting.DAILY_TRAINING_REMINDER,
                R.string.ToggleDailyTrainingTitle, R.string.SettingsNotificationsDailyTrainingText, R.string.SettingsNotificationsDailyTrainingText, true)
        val EventReminder = ToggleResource(DeviceSetting.EVENT_REMINDER,
                R.string.ToggleEventReminderTitle, R.string.ToggleEventReminderText, R.string.ToggleEventReminderText, true)

        /**
         * The e-mail rows; EditUserSettingsFragment lists these two in this order.
         */
        val MonthlyNewsletter = ToggleResource(UserSettingType.MONTHLY_NEWSLETTER,
                R.string.ToggleNewsletterTitle, R.string.ToggleNewsletterText, R.string.ToggleNewsletterText, true)
        val Recommendations = ToggleResource(UserSettingType.RECOMENDATIONS,
                R.string.ToggleRecommendationsTitle, R.string.ToggleRecommendationsText, R.string.ToggleRecommendationsText, true)
    }
}
