/*
 * Drives the reminders screen of an onboarded app under Robolectric, reached from the More tab
 * through the Settings and Reminders rows. Helpers choose days from an alert dialog's radio
 * buttons and a time from a TimePickerDialog, then press the screen's save text, idling the main
 * looper after each dialog so the screen reacts before the next step. The tests then read the
 * shadow AlarmManager's scheduled alarms, fire the saved receiver by hand and read the shadow
 * NotificationManager. They also drain the activities the app started to learn whether the
 * notification settings screen was opened.
 */
package com.bellefen.development.magnustrainer.screens.createreminders

import android.app.AlarmManager
import android.app.NotificationManager
import android.app.TimePickerDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.provider.Settings
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import com.bellefen.development.magnustrainer.Account
import com.bellefen.development.magnustrainer.AppStart
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.infrastructure.pushnotifications.TrainingReminderReceiver
import com.bellefen.development.magnustrainer.screens.main.MainActivity
import com.bellefen.development.magnustrainer.screens.main.MainTabs
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CreateTrainingRemindersTest {

    private fun openReminders(main: MainActivity): View {
        MainTabs.row(main, main.getString(R.string.ProfileSettingsListitemSettings))
        MainTabs.row(main, main.getString(R.string.ProfileSettingsListitemReminders))
        // `last` takes the most recently added reminders fragment, and `!!` fails the test at once
        // if that fragment has no view yet.
        return main.supportFragmentManager.fragments.last { it is CreateTrainingRemindersFragment }.view!!
    }

    private fun pickDays(main: MainActivity, days: Int) {
        AppStart.click(main, main.getString(R.string.SettingsReminderDays))
        val daysPicker = ShadowAlertDialog.getLatestAlertDialog()
        // `single` fails if no radio button, or more than one, carries the label, so a renamed or
        // doubled day option breaks the helper instead of picking the wrong days.
        AppStart.views(daysPicker.window!!.decorView).filterIsInstance<RadioButton>()
            .single { it.text == main.getString(days) }.performClick()
        daysPicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling lets the dialog's result reach the screen before the caller reads the save
        // button's state.
        AppStart.idle()
    }

    private fun pickTime(main: MainActivity, hour: Int, minute: Int) {
        AppStart.click(main, main.getString(R.string.SettingsReminderTime))
        val timePicker = ShadowDialog.getLatestDialog() as TimePickerDialog
        // `updateTime` sets the picker's hour and minute; the positive button then reports that
        // time to the dialog's listener.
        timePicker.updateTime(hour, minute)
        timePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppStart.idle()
    }

    /**
     * The save control is matched by the same string as the Reminders row, so exactly one TextView
     * inside the reminders view may carry that text.
     */
    private fun saveButton(main: MainActivity, screen: View): TextView = AppStart.views(screen).filterIsInstance<TextView>()
        .single { it.text == main.getString(R.string.ProfileSettingsListitemReminders) }

    /**
     * Each `nextStartedActivity` call removes one recorded start and returns null when none is
     * left, which ends the sequence, so a later call only sees activities started since this one.
     */
    private fun openedNotificationSettings(main: MainActivity) =
        generateSequence { shadowOf(main).nextStartedActivity }.any { it.action == Settings.ACTION_APP_NOTIFICATION_SETTINGS }

    /** From the More tab: Settings → Reminders, the given days and time, Save. */
    private fun saveReminder(main: MainActivity, days: Int, hour: Int, minute: Int) {
        Account.more(main)
        val screen = openReminders(main)
        pickDays(main, days)
        pickTime(main, hour, minute)
        // The screen view is found before the dialogs run, so the save button is looked up in the
        // reminders view and not in a dialog.
        saveButton(main, screen).performClick()
        AppStart.idle()
    }

    private fun alarms(main: MainActivity) = shadowOf(main.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms

    @Test
    fun savedWeekdaysAndTimeSetWeeklyAlarmsWhoseReceiverShowsTheReminder() {
        val main = MainTabs.launchOnboarded()
        saveReminder(main, R.string.SettingsReminderWeekdays, 7, 30)

        val alarms = alarms(main)
        // Calendar's Monday to Friday are 2 to 6, the request codes of their alarms.
        assertEquals(listOf(2, 3, 4, 5, 6), alarms.map { shadowOf(it.operation).requestCode }.sorted())
        for (alarm in alarms) {
            assertEquals(AlarmManager.RTC_WAKEUP, alarm.type)
            // The interval is seven days, so each alarm repeats once a week on its own weekday.
            assertEquals(AlarmManager.INTERVAL_DAY * 7, alarm.interval)
            val at = Calendar.getInstance().apply { timeInMillis = alarm.triggerAtTime }
            // For example, the alarm with request code 2 must trigger on Calendar's Monday, at
            // 07:30.
            assertEquals(shadowOf(alarm.operation).requestCode, at.get(Calendar.DAY_OF_WEEK))
            assertEquals(listOf(7, 30), listOf(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE)))
            assertEquals(TrainingReminderReceiver::class.java.name, shadowOf(alarm.operation).savedIntent.component!!.className)
        }

        // When the alarm goes off, the system starts the receiver its intent names.
        val fired = shadowOf(alarms.first().operation).savedIntent
        (Class.forName(fired.component!!.className).newInstance() as BroadcastReceiver).onReceive(main.applicationContext, fired)
        // "android.title" is the key under which a notification keeps its title in its extras.
        val notifications = shadowOf(main.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
        assertEquals(listOf(main.getString(R.string.ReminderTrainingTitle)),
            notifications.map { it.extras.getCharSequence("android.title").toString() })
    }

    @Test
    fun savingNeedsDaysAndATimeAndTurningRemindersOffCancelsTheirAlarms() {
        val main = MainTabs.launchOnboarded()
        Account.more(main)
        val screen = openReminders(main)
        val save = saveButton(main, screen)
        // Before anything is saved, the screen offers Not now.
        assertNotNull(AppStart.find(main, main.getString(R.string.SettingsReminderNotNow)))
        pickDays(main, R.string.SettingsReminderWeekends)
        // Days alone keep Save disabled; it turns on only once a time is chosen as well.
        assertFalse(save.isEnabled)
        pickTime(main, 19, 0)
        assertTrue(save.isEnabled)
        save.performClick()
        AppStart.idle()
        // Weekends give two alarms, one for Saturday and one for Sunday.
        assertEquals(2, alarms(main).size)
        // Once saved, Save is disabled again until the choice changes.
        assertFalse(save.isEnabled)

        AppStart.click(main, main.getString(R.string.SettingsReminderTurnOff))
        // Turning reminders off cancels every scheduled alarm, clears the stored daily reminder
        // setting and brings Not now back.
        assertEquals(0, alarms(main).size)
        assertFalse(main.pushNotificationSettingsWrapper.pushNotificationSettingsManager.currentSettings().dailyTrainingReminder)
        assertNotNull(AppStart.find(main, main.getString(R.string.SettingsReminderNotNow)))
    }

    @Test
    fun aTimeSavedWhileNotificationsAreOffAsksBeforeItOpensTheirSettings() {
        val main = MainTabs.launchOnboarded()
        // With notifications off for the app, saving has to ask before it leads to the system
        // settings.
        shadowOf(main.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).setNotificationsEnabled(false)
        saveReminder(main, R.string.SettingsReminderWeekends, 19, 0)
        // Right after saving, no settings screen has opened yet, because a dialog asks first.
        assertFalse(openedNotificationSettings(main))

        // The negative button declines, and the next check sees only activities started after the
        // first check drained the list.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        AppStart.idle()
        assertFalse(openedNotificationSettings(main))
    }
}
