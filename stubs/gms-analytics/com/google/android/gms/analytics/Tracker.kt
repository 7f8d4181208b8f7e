// Stands in for Google Analytics for Android (play-services-analytics), which the registry doesn't serve:
// hits go to Android's log.
package com.google.android.gms.analytics

import android.util.Log

class Tracker internal constructor(private val trackingId: String) {

    private var screenName: String? = null
    private var clientId: String? = null

    fun enableExceptionReporting(enable: Boolean) {}

    fun enableAutoActivityTracking(enable: Boolean) {}

    fun setScreenName(name: String?) {
        screenName = name
    }

    fun setClientId(id: String?) {
        clientId = id
    }

    /** A hit is sent with the screen and client set at the time. */
    fun send(params: Map<String, String>) {
        Log.d("GoogleAnalytics", "$trackingId client $clientId screen $screenName: $params")
    }
}
