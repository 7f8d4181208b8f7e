package com.bellefen.development.magnustrainer.screens.createreminders

import com.bellefen.development.magnustrainer.R
import org.joda.time.DateTimeConstants

/**
 * The days training reminders can be set for, each with the weekdays it means (Joda's numbering,
 * Monday 1 to Sunday 7). None is no reminder at all.
 */
enum class ReminderDays(val stringResource: Int, val weekdays: Set<Int>) {
    None(R.string.SettingsReminderDays, emptySet()),
    Everyday(R.string.SettingsReminderEveryday, (DateTimeConstants.MONDAY..DateTimeConstants.SUNDAY).toSet()),
    Weekdays(R.string.SettingsReminderWeekdays, (DateTimeConstants.MONDAY..DateTimeConstants.FRIDAY).toSet()),
    Weekends(R.string.SettingsReminderWeekends, setOf(DateTimeConstants.SATURDAY, DateTimeConstants.SUNDAY));

    companion object {
        /**
         * The choices the days picker offers, in its order.
         */
        val asList = listOf(Everyday, Weekdays, Weekends)

        /**
         * The entry for exactly these weekdays; None for any other set.
         */
        fun of(weekdays: Set<Int>): ReminderDays = values().firstOrNull { it.weekdays == weekdays } ?: None
    }
}
