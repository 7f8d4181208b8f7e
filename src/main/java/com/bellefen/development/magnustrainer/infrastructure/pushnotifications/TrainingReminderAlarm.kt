package com.bellefen.development.magnustrainer.infrastructure.pushnotifications

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import java.util.Calendar
import org.joda.time.LocalTime

/**
 * Turns the per-day flags into Calendar.DAY_OF_WEEK numbers, e.g. monday and friday set gives [2,
 * 6].
 */
fun Context.setAlarms(newSettings: PushNotificationPreferences) {
	val daysOfWeek = arrayListOf(newSettings.sunday, newSettings.monday, newSettings.tuesday, newSettings.wednesday, newSettings.thursday, newSettings.friday, newSettings.saturday)
			.withIndex().filter { it.value }.map { it.index + 1 } // 1 = Sunday, 2 = Monday, etc.

	setAlarms(newSettings.dailyTrainingReminder, daysOfWeek, newSettings.remindTime)
}

fun Context.setAlarms(wantsReminders: Boolean, daysOfWeek: List<Int>, time: LocalTime?) {
	// One PendingIntent per weekday; request codes 1..7 match Calendar.DAY_OF_WEEK and tell the
	// otherwise identical intents apart.
	val requestCodeEnd = 7 // 1 = Sunday, 2 = Monday, etc.

	/* Build alarmIntents (week-based notifications). */
	val alarmIntents = (1..requestCodeEnd).associateWith {
		requestcode -> PendingIntent.getBroadcast(this, requestcode, Intent(this, TrainingReminderReceiver::class.java), 0)
	}

	/* Cancel alarmIntents (week-based notifications). */
	val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager

	// Cancel all daily alarms
	alarmIntents.forEach { alarmManager.cancel(it.value) }

	// Set training reminder alarms for the selected days.
	if (!wantsReminders || time == null) {
		// Reached after the cancel, so switching reminders off or clearing the time leaves no
		// alarms.
		return
	}

	val alarmHour = time.hourOfDay
	val alarmMinute = time.minuteOfHour

	val selectedAlarms = alarmIntents.filter { it.key in daysOfWeek }

	/* Set alarmIntents (week-based notifications). */
	selectedAlarms.forEach {
		// Inexact, so the system may delay delivery to batch alarms; each repeats weekly.
		alarmManager.setInexactRepeating(
				AlarmManager.RTC_WAKEUP,
				System.currentTimeMillis().let { timeNow ->
					Calendar.getInstance().apply {
						timeInMillis = timeNow
						set(Calendar.DAY_OF_WEEK, it.key)
						set(Calendar.HOUR_OF_DAY, alarmHour)
						set(Calendar.MINUTE, alarmMinute)

						// If alarm time is in the past, increment one week.
						if (timeNow >= timeInMillis) {
								// Example: on a Wednesday with Monday selected, this week's Monday
								// is past, so the first alarm is next Monday.
								timeInMillis += AlarmManager.INTERVAL_DAY * 7
							}
						}
						.timeInMillis
				},
				AlarmManager.INTERVAL_DAY * 7,
				it.value)
	}
}
