/*
 * Firebase Cloud Messaging service that stores new push tokens and shows incoming notification
 * messages. The dependency graph fills the settings wrapper and tracker when the service is
 * constructed, so both are set before any callback runs. A new token goes to the settings wrapper.
 * A received message is turned into PushNotificationData and displayed on the product-updates
 * channel.
 */
package com.bellefen.development.magnustrainer.services

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.infrastructure.Tracker
import com.bellefen.development.magnustrainer.infrastructure.pushnotifications.PushNotificationChannel
import com.bellefen.development.magnustrainer.infrastructure.pushnotifications.PushNotificationData
import com.bellefen.development.magnustrainer.infrastructure.pushnotifications.PushNotificationSettingsWrapper
import com.bellefen.development.magnustrainer.infrastructure.pushnotifications.showNotification
import javax.inject.Inject
import javax.inject.Named

class TrainerFirebaseMessagingService : FirebaseMessagingService() {

    @Inject
    @field:Named("pushNotificationSettingsWrapper")
    lateinit var pushNotificationSettingsWrapper: PushNotificationSettingsWrapper

    @Inject
    @field:Named("tracker")
    lateinit var tracker: Tracker

    /**
     * Runs in the constructor, so the lateinit fields are set before Firebase calls onNewToken or
     * onMessageReceived.
     */
    init {
        TrainerApp.graph.inject(this)
    }

    override fun onNewToken(s: String) {
        super.onNewToken(s)

        saveToken(s)
    }

    /**
     * Does nothing for a null token and otherwise passes the token to the settings wrapper.
     */
    private fun saveToken(s: String?) {
        if (s == null) {
            return
        }

        pushNotificationSettingsWrapper.saveToken(s)
    }

    /**
     * Only messages with a notification payload are shown, and data-only messages are ignored.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        if (remoteMessage == null || remoteMessage.notification == null) {
            return
        }

        // Copies the payload's title and body, either of which may be null, into the app's own
        // notification model.
        val notification = PushNotificationData(
                remoteMessage.notification!!.title,
                remoteMessage.notification!!.body,
                1)

        // Passes the original message along with the data, and always uses the ProductUpdates
        // channel.
        showNotification(notification, PushNotificationChannel.ProductUpdates, remoteMessage)
    }
}
