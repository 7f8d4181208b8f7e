package com.bellefen.development.magnustrainer.infrastructure.pushnotifications

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.bellefen.development.magnustrainer.TrainerApp

/**
 * The target of the weekly training reminder alarms (setAlarms): shows the reminder on the daily
 * training channel. Its texts are the strings named ReminderTrainingTitle and
 * ReminderTrainingSubtitle.
 */
class TrainingReminderReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        val channel = PushNotificationChannel.DailyTrainingReminders
        val data = PushNotificationData(
                context.getString(TrainerApp.getKeyIntByKey("ReminderTrainingTitle")),
                context.getString(TrainerApp.getKeyIntByKey("ReminderTrainingSubtitle")),
                channel.notificationId)
        context.showNotification(data, channel, null)
    }
}
