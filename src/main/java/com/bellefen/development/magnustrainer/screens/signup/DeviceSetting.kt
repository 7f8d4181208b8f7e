package com.bellefen.development.magnustrainer.screens.signup

/**
 * A notification setting of this device (not of the account); code is its key in SimpleStorage.
 */
enum class DeviceSetting(val code: String) {
    PUSH_NOTIFICATIIONS("DeviceSetting.pushNotifications"),
    PRODUCT_UPDATES("DeviceSetting.productUpdates"),
    DAILY_TRAINING_REMINDER("DeviceSetting.dailyTrainingReminder"),
    EVENT_REMINDER("DeviceSetting.eventReminder")
}
