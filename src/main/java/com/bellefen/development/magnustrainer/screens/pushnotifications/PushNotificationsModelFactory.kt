/*
 * Factory that ignores the requested class and always builds a PushNotificationsModel from the
 * stored flag and settings. Because the cast is unchecked, asking it for any other ViewModel type
 * fails with a ClassCastException where the result is used.
 */
package com.bellefen.development.magnustrainer.screens.pushnotifications

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.bellefen.development.magnustrainer.infrastructure.pushnotifications.PushNotificationChannelSettings

class PushNotificationsModelFactory(private val pushNotifications: Boolean, private val channelSettings: PushNotificationChannelSettings) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return PushNotificationsModel(pushNotifications, channelSettings) as T
    }
}
