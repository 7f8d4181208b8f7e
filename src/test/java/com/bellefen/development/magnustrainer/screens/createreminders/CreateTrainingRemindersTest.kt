package com.bellefen.development.magnustrainer.screens.createreminders

import android.app.AlarmManager
import android.app.AlertDialog
import android.app.NotificationManager
import android.app.TimePickerDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.widget.RadioButton
import android.widget.TextView
import com.bellefen.development.magnustrainer.AppStart
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.infrastructure.pushnotifications.TrainingReminderReceiver
import com.bellefen.development.magnustrainer.screens.more.MoreTab
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CreateTrainingRemindersTest {

    @Test
    fun savedWeekdaysAndTimeSetWeeklyAlarmsWhoseReceiverShowsTheReminder() {
        val main = MoreTab.open()
        MoreTab.tapRow(main, main.getString(R.string.ProfileSettingsListitemSettings))
        MoreTab.tapRow(main, main.getString(R.string.ProfileSettingsListitemReminders))
        val screen = main.supportFragmentManager.fragments.last { it is CreateTrainingRemindersFragment }.view!!

        AppStart.click(main, main.getString(R.string.SettingsReminderDays))
        val daysPicker = ShadowAlertDialog.getLatestAlertDialog()
        AppStart.views(daysPicker.window!!.decorView).filterIsInstance<RadioButton>()
            .single { it.text == main.getString(R.string.SettingsReminderWeekdays) }.performClick()
        daysPicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppStart.click(main, main.getString(R.string.SettingsReminderTime))
        val timePicker = ShadowDialog.getLatestDialog() as TimePickerDialog
        timePicker.updateTime(7, 30)
        timePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppStart.idle()
        AppStart.views(screen).filterIsInstance<TextView>()
            .single { it.text == main.getString(R.string.ProfileSettingsListitemReminders) }.performClick()
        AppStart.idle()

        val alarmManager = main.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val alarms = shadowOf(alarmManager).scheduledAlarms
        // Calendar's Monday to Friday are 2 to 6, the request codes of their alarms.
        assertEquals(listOf(2, 3, 4, 5, 6), alarms.map { shadowOf(it.operation).requestCode }.sorted())
        for (alarm in alarms) {
            assertEquals(AlarmManager.RTC_WAKEUP, alarm.type)
            assertEquals(AlarmManager.INTERVAL_DAY * 7, alarm.interval)
            val at = Calendar.getInstance().apply { timeInMillis = alarm.triggerAtTime }
            assertEquals(shadowOf(alarm.operation).requestCode, at.get(Calendar.DAY_OF_WEEK))
            assertEquals(listOf(7, 30), listOf(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE)))
            assertEquals(TrainingReminderReceiver::class.java.name, shadowOf(alarm.operation).savedIntent.component!!.className)
        }

        // When the alarm goes off, the system starts the receiver its intent names.
        val fired = shadowOf(alarms.first().operation).savedIntent
        (Class.forName(fired.component!!.className).newInstance() as BroadcastReceiver).onReceive(main.applicationContext, fired)
        val notifications = shadowOf(main.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
        assertEquals(listOf(main.getString(R.string.ReminderTrainingTitle)),
            notifications.map { it.extras.getCharSequence("android.title").toString() })
    }
}
