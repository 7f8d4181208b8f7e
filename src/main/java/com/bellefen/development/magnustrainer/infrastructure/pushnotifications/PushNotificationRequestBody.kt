/*
 * Carries the fields sent for push-notification preferences, with the reminder time already
 * formatted as a string, and turns itself into a JSON string with Gson.
 */
package com.bellefen.development.magnustrainer.infrastructure.pushnotifications

import com.google.gson.GsonBuilder

data class PushNotificationRequestBody(val monday: Boolean,
                                       val tuesday: Boolean,
                                       val wednesday: Boolean,
                                       val thursday: Boolean,
                                       val friday: Boolean,
                                       val saturday: Boolean,
                                       val sunday: Boolean,
                                       val remindTime: String?,
                                       val languageCode: String,
                                       val isMember: Boolean,
                                       val TZOffset: Int,
                                       var productUpdates: Boolean,
                                       var dailyTrainingReminder: Boolean,
                                       var eventReminder: Boolean,
                                       val pushToken: String?,
                                       val oldToken: String?) {
    fun toJsonBody(): String {
        // serializeNulls makes null remindTime, pushToken or oldToken appear as JSON null instead
        // of being left out; keys follow the property names, such as "TZOffset".
        return GsonBuilder().serializeNulls().create().toJson(this)
    }
}
