/*
 * A reminder choice: the chosen days, and a time that is null when none is set.
 */
package com.bellefen.development.magnustrainer.screens.createreminders

import org.joda.time.LocalTime

data class CreateTrainingRemindersState(
        val days: ReminderDays,
        val time: LocalTime?)
