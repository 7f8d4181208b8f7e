package com.bellefen.development.magnustrainer.screens.createreminders

import android.text.format.DateFormat
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.lifecycle.Observer
import com.bellefen.development.magnustrainer.R

/**
 * Shows the chosen days, or "Days" while none are chosen.
 */
class DaysTextObserver(private val textView: TextView, private val fragment: CreateTrainingRemindersFragment) : Observer<OldStateNewState> {
    override fun onChanged(state: OldStateNewState) {
        val index = ReminderDays.asList.indexOf(state.visibleState.days)
        textView.text = if (index >= 0) fragment.daysChoices[index] else fragment.getString(R.string.SettingsReminderDays)
    }
}

/**
 * Shows the chosen time in the device's time format, or "Time" while none is chosen.
 */
class TimeTextObserver(private val textView: TextView, private val fragment: CreateTrainingRemindersFragment) : Observer<OldStateNewState> {
    override fun onChanged(state: OldStateNewState) {
        val time = state.visibleState.time
        textView.text =
            if (time != null) DateFormat.getTimeFormat(fragment.requireContext()).format(time.toDateTimeToday().toDate())
            else fragment.getString(R.string.SettingsReminderTime)
    }
}

/**
 * The save button can be tapped once days and a time are chosen and differ from what is saved.
 */
class ButtonStateObserver(private val button: View) : Observer<OldStateNewState> {
    override fun onChanged(state: OldStateNewState) {
        val visible = state.visibleState
        val enabled = visible != state.savedState && visible.days != ReminderDays.None && visible.time != null
        button.isEnabled = enabled
        // About 15% opacity while disabled, as the other settings screens do.
        button.background?.alpha = if (enabled) 0xff else 0x26
    }
}

/**
 * Keeps a choice of the days picker checked while it is the days shown on the screen.
 */
class DayOptionObserver(private val button: CompoundButton,
                        private val day: ReminderDays,
                        private val fragment: CreateTrainingRemindersFragment) : Observer<OldStateNewState> {
    override fun onChanged(state: OldStateNewState) {
        button.isChecked = fragment.visibleState.days == day
    }
}
