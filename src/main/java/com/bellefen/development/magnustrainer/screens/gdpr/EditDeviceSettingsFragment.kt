/*
 * Shows device notification toggles through NotificationsUI, backed by an EditGdprModel. onCreate
 * builds the model and loads the stored values. onResume then replaces the push value with the
 * system's current notification state. Turning the push switch opens the system settings instead
 * of storing anything, while other settings are saved straight to simpleStorage.
 */
package com.bellefen.development.magnustrainer.screens.gdpr

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.NotificationManagerCompat
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.screens.BaseFragment
import com.bellefen.development.magnustrainer.screens.Trans
import com.bellefen.development.magnustrainer.screens.signup.DeviceSetting
import org.jetbrains.anko.AnkoContext

/**
 * Allows the user to view and change the device notification settings
 */
class EditDeviceSettingsFragment : BaseFragment(), IGDPRFragment<DeviceSetting> {
    override val fragmentStateName: String get() = Trans.Other.id

    private lateinit var model:EditGdprModel<DeviceSetting>
    /**
     * Lazy and reads the lateinit model, so onCreate must run before onCreateView first touches
     * ui, or the model access throws.
     */
    private val ui:NotificationsUI<DeviceSetting> by lazy { NotificationsUI(model, R.string.SettingsNotificationsPushTitle) }

    private val notificationsManager: NotificationManagerCompat by lazy {
        // Needs an attached activity and is first read in onResume.
        NotificationManagerCompat.from(activity!!)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Only the push toggle is modelled, and false means no save button. Stored values for
        // other DeviceSettings are therefore ignored by reset.
        model = EditGdprModel(listOf(ToggleResource.PushNotifications), false)
        getSettingsFromSimpleStorage()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the fragment, so a change made in the system settings shows up
        // here.
        model.update(DeviceSetting.PUSH_NOTIFICATIIONS, notificationsManager.areNotificationsEnabled())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        super.onCreateView(inflater, container, savedInstanceState)
        return ui.createView(AnkoContext.create(requireActivity(), this))
    }

    override fun onSwitch(setting: DeviceSetting, isChecked:Boolean)
    {
        if (setting == DeviceSetting.PUSH_NOTIFICATIIONS)
            // Push state is never stored; it is re-read from the system in onResume.
            navigateToPushNotificationSettings()
        else
            simpleStorage.save(isChecked, setting.code, true)
    }

    override fun save() {}

    /**
     * A setting with no stored value loads as false.
     */
    private fun getSettingsFromSimpleStorage()
    {
        // Load the stored device settings into the model
        model.reset(
            DeviceSetting.values().map { it to (simpleStorage.load<Boolean>(it.code) ?: false) }.toList()
        )
    }
}
