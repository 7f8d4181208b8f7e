/*
 * Schedules and shows a one-shot reminder notification on the event reminders channel once a delay
 * has passed. updateTimeUntilLivesRefilled clears any pending work carrying the shared tag, then
 * enqueues a delayed request for this worker when enabled. WorkManager later runs doWork, which
 * posts the prebuilt notification. If TrainerApp provides no context, nothing is scheduled or
 * cancelled.
 */
package com.bellefen.development.magnustrainer.infrastructure.pushnotifications

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.TrainerApp
import java.util.concurrent.TimeUnit

class GotLivesNotificationWorker(context: Context, params: WorkerParameters) :
    Worker(context, params) {

    /**
     * Built when WorkManager creates the worker, using text from string resources and the
     * channel's own notification id.
     */
    val data: PushNotificationData = PushNotificationData(
        context.getString(R.string.ReminderLivesTitle),
        context.getString(R.string.ReminderLivesSubtitle),
        PushNotificationChannel.EventReminders.notificationId
    )

    override fun doWork(): ListenableWorker.Result {
        applicationContext.showNotification(data, PushNotificationChannel.EventReminders, null)
        return ListenableWorker.Result.success()
    }

    companion object {
        val tag = Workers.LivesRefilled.tag

        /**
         * Only disabling acts here; enabling schedules nothing until the next delay update.
         */
        fun updatePreference(newSettings: PushNotificationPreferences) {
            if (!newSettings.eventReminder)
                cancelAllWorkers()
        }

        /**
         * Cancelling first means a new delay replaces an earlier one rather than adding a second
         * reminder. For example, msDelay 3600000 fires after one hour.
         */
        fun updateTimeUntilLivesRefilled(msDelay: Int, enabled: Boolean) {
            val context = getContext()
            if (context != null) {
                cancelAllWorkers()
                if (enabled) {
                    val uploadWorkRequest = OneTimeWorkRequest.Builder(
                        GotLivesNotificationWorker::class.java
                    )
                        .setInitialDelay(msDelay.toLong(), TimeUnit.MILLISECONDS)
                        .addTag(tag)
                        .build()
                    WorkManager
                        .getInstance(context)
                        .enqueue(uploadWorkRequest)
                }
            }
        }

        private fun getContext(): Context? {
            return TrainerApp.context?.get()
        }

        /**
         * Silently does nothing when no context is available.
         */
        fun cancelAllWorkers() {
            getContext()?.let {
                WorkManager.getInstance(it).cancelAllWorkByTag(tag)
            }
        }


    }

}
