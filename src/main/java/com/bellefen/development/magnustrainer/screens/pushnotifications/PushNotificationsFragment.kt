/*
 * Screen for editing push notification channel preferences. onCreate reads the system-level enable
 * state and the stored channel settings from the hosting activity's wrapper and builds the model
 * from them. onCreateView then builds the Anko UI on top of that model. Toggles either update the
 * model or, for the master switch, leave the screen. save writes the model's current settings back
 * through the wrapper. onResume re-reads the system state, so changes made elsewhere show on
 * return.
 */
package com.bellefen.development.magnustrainer.screens.pushnotifications

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProviders

import com.bellefen.development.magnustrainer.infrastructure.pushnotifications.PushNotificationChannelSettings
import com.bellefen.development.magnustrainer.infrastructure.pushnotifications.PushNotificationSettingsWrapper
import com.bellefen.development.magnustrainer.screens.BaseActivity
import com.bellefen.development.magnustrainer.screens.BaseFragment
import com.bellefen.development.magnustrainer.screens.Trans
import com.bellefen.development.magnustrainer.screens.gdpr.ToggleResource
import com.bellefen.development.magnustrainer.screens.signup.DeviceSetting

import org.jetbrains.anko.AnkoContext

class PushNotificationsFragment : BaseFragment() {

    /**
     * Lazy, so the UI is only built in onCreateView, after onCreate has assigned model; building
     * it earlier would read an unassigned lateinit.
     */
    private val ui by lazy { PushNotificationsUI(model) }

    override val fragmentStateName: String get() {
        return Trans.Other.id
    }


    /**
     * onSave records the current settings as saved, which makes changed false, and returns them;
     * that same value is what gets persisted.
     */
    fun save() = model.onSave().let {
        pushNotificationSettingsWrapper.saveChannelSettings(it)
    }

    /**
     * The master switch does not touch the model; it calls navigateToPushNotificationSettings, and
     * the resulting state is picked up in onResume.
     */
    fun onSwitch(setting: ToggleResource<DeviceSetting>, isChecked: Boolean) {
        when (setting) {
            ToggleResource.PushNotifications -> navigateToPushNotificationSettings()
            ToggleResource.ProductUpdates -> model.setProductUpdates(isChecked)
            ToggleResource.DailyTrainingReminder -> model.setDailyTrainingReminder(isChecked)
            ToggleResource.EventReminder -> model.setEventReminder(isChecked)
        }
    }

    private lateinit var model: PushNotificationsModel
    private lateinit var pushNotificationSettingsWrapper: PushNotificationSettingsWrapper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val pushNotificationsEnabled = notificationsEnabled()
        // The cast throws unless the host activity is a BaseActivity.
        pushNotificationSettingsWrapper = (activity as BaseActivity).pushNotificationSettingsWrapper
        model = makeViewModel(pushNotificationsEnabled, pushNotificationSettingsWrapper.getChannelSettings())
    }

    private fun makeViewModel(pushNotifications: Boolean, channelSettings: PushNotificationChannelSettings): PushNotificationsModel {
        val factory = PushNotificationsModelFactory(pushNotifications, channelSettings)
        // If a model for this fragment already exists, for example after a configuration change,
        // it is returned and the factory is not used. The fresh arguments are then ignored and
        // in-progress edits are kept.
        return ViewModelProviders.of(this, factory).get(PushNotificationsModel::class.java)
    }

    override fun onResume() {
        super.onResume()
        // The system-level permission may have changed while the fragment was paused
        model.pushNotifications.value = notificationsEnabled()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return ui.createView(AnkoContext.create(requireActivity(), this))
    }
}
