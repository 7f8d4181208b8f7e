/*
 * Text and id for one notification; either text may be null.
 */
package com.bellefen.development.magnustrainer.infrastructure.pushnotifications

data class PushNotificationData(
    val textTitle: String?,
    val textContent: String?,
    val notificationId: Int
)
