/*
 * Runs a screen for choosing which days and at what time a training reminder fires, and stores the
 * result through the hosting MainActivity's push-notification settings wrapper. The view model's
 * LiveData holds a pair of states: the last saved choice and the choice currently shown.
 * selectDays and selectTime change only the shown half. save copies the shown half into both
 * halves and persists it. onCreate must run before the view is built, because the lazily created
 * UI reads the model that onCreate assigns.
 */
package com.bellefen.development.magnustrainer.screens.createreminders

import android.app.TimePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.extensions.navigateToPushNotificationSettings
import com.bellefen.development.magnustrainer.screens.BaseFragment
import com.bellefen.development.magnustrainer.screens.Trans
import com.bellefen.development.magnustrainer.screens.main.MainActivity
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.alert
import org.joda.time.LocalTime

class CreateTrainingRemindersFragment : BaseFragment() {

    companion object {
        fun newInstance(): CreateTrainingRemindersFragment {
            return CreateTrainingRemindersFragment()
        }

    }

    /**
     * Having no days and no time counts as "reminders off". The UI compares the saved state
     * against this value to pick the label of the small link.
     */
    val DEFAULT_STATE = CreateTrainingRemindersState(ReminderDays.None, null)
    private val DEFAULT_HOUR = 19
    private val DEFAULT_MINUTES = 0
    /**
     * Both halves are off. This pair is the fallback whenever the LiveData value is null, and
     * turnOff writes it.
     */
    private val DEFAULT_OLD_NEW_STATE = OldStateNewState(DEFAULT_STATE, DEFAULT_STATE)


    /**
     * Filled in onCreate with one localized label per entry of ReminderDays.asList, in the same
     * order.
     */
    lateinit var daysChoices: List<String>
    private lateinit var model: CreateTrainingRemindersModel

    /**
     * Lazy, so the model is read on first use in onCreateView rather than at construction, when
     * the lateinit model is not yet assigned.
     */
    private val ui: CreateTrainingRemindersUI by lazy {

        CreateTrainingRemindersUI(model)
    }


    override val fragmentStateName: String get() {
        return Trans.Other.id
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        daysChoices = ReminderDays.asList.map { getString(it.stringResource) }

        model = makeViewModel()

    }

    private fun makeViewModel(): CreateTrainingRemindersModel {
        // Throws if the host is not a MainActivity. The stored reminder settings seed the model.
        val mainActivity = activity as? MainActivity ?: throw NullPointerException()
        val savedState = mainActivity.pushNotificationSettingsWrapper.getRemindersSettings()

        val factory = CreateTrainingRemindersModelFactory(savedState)

        // The provider reuses an existing model for this fragment, so the factory's saved state
        // only matters when no model exists yet.
        return ViewModelProviders.of(this, factory)[CreateTrainingRemindersModel::class.java]
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return ui.createView(AnkoContext.create(requireActivity(), this))
    }


    fun smallTextClick() {
        // A saved state other than the default means a reminder is stored, so the link turns it
        // off. Otherwise the link just leaves the screen.
        if (currentState.savedState != DEFAULT_STATE) {
            turnOff()
        } else {
            navigateBack()
        }
    }

    private fun turnOff() {
        // Resetting both halves first means save persists ReminderDays.None with a null time.
        model.liveData.value = DEFAULT_OLD_NEW_STATE
        save()
    }

    fun save() {
        val currentState = model.liveData.value ?: DEFAULT_OLD_NEW_STATE

        val newState = currentState.visibleState

        // After this, the saved half equals what is shown.
        model.liveData.value = OldStateNewState(newState, newState)
        (activity as MainActivity)
                .pushNotificationSettingsWrapper
                .saveTrainingReminderTime(newState.days, newState.time)



        // The permission prompt appears only when a time was saved while notifications are
        // disabled. "Not now" does nothing.
        if (newState.time != null && !notificationsEnabled()) {
            requireActivity().alert {
                setTitleResource(R.string.NotificationPrePermissionText)
                negativeButton(R.string.SettingsReminderNotNow) { }
                positiveButton(R.string.NotificationsPrepermissionButtonAccept) {
                    activity?.navigateToPushNotificationSettings()
                }
            }.show()
        }

    }

    fun openTimePicker() {

        val listener = TimePickerDialog.OnTimeSetListener { _, hour, minutes ->
            selectTime(LocalTime(hour, minutes))
        }

        // The picker opens at the shown time, or at 19:00 when no time is set. The final true
        // selects the 24-hour view.
        TimePickerDialog(activity,
                listener,
                visibleState.time?.hourOfDay ?: DEFAULT_HOUR,
                visibleState.time?.minuteOfHour ?: DEFAULT_MINUTES,
                true)
                .show()
    }

    private fun selectTime(newTime: LocalTime) {
        setVisibleState(visibleState.copy(time = newTime))
    }


    fun selectDays(newDays: ReminderDays) {
        setVisibleState(visibleState.copy(days = newDays))
    }

    /**
     * If the LiveData value is null, the safe call leaves it null, and later reads fall back to
     * the default pair.
     */
    private fun setVisibleState(vs: CreateTrainingRemindersState) {
        val oldNew = model.liveData.value
        model.liveData.value = oldNew?.copy(visibleState = vs)
    }

    /**
     * Read by the UI's days picker to remember the selection at the moment the dialog opens.
     */
    val visibleState: CreateTrainingRemindersState
        get() = currentState.visibleState

    private val currentState: OldStateNewState
        get() = model.liveData.value ?: DEFAULT_OLD_NEW_STATE
}
