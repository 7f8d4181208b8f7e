package com.bellefen.development.magnustrainer.infrastructure.pushnotifications

import com.bellefen.development.magnustrainer.TrainerApp

/**
 * The notification channels, one for each switch of PushNotificationChannelSettings. Each
 * channel's notifications share one id, so a newer one replaces the one shown. The description is
 * the string named "NotificationChannel" + the channel's name + "Description".
 */
enum class PushNotificationChannel(val channelId: String, val channelName: String, val notificationId: Int) {
    ProductUpdates("product_updates", "Product updates", 1),
    DailyTrainingReminders("daily_training_reminders", "Training reminders", 2),
    EventReminders("event_reminders", "Event reminders", 3);

    val descriptionId: Int
        get() = TrainerApp.getKeyIntByKey("NotificationChannel${name}Description")
}
