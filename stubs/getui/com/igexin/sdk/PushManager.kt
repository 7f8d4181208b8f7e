// Stands in for the Getui push SDK, which can't be had here: it takes the app's push service and
// message service and does nothing else.
package com.igexin.sdk

import android.content.Context
import android.util.Log

class PushManager private constructor() {

    /** The app's push service, once initialized. */
    var pushService: Class<*>? = null
        private set

    /** The app's service for incoming messages, once registered. */
    var intentService: Class<*>? = null
        private set

    fun initialize(context: Context, serviceClass: Class<*>) {
        pushService = serviceClass
        Log.i("PushManager", "initialized with ${serviceClass.name}")
    }

    fun registerPushIntentService(context: Context, serviceClass: Class<*>) {
        intentService = serviceClass
        Log.i("PushManager", "messages go to ${serviceClass.name}")
    }

    companion object {
        private val instance = PushManager()

        @JvmStatic
        fun getInstance(): PushManager = instance
    }
}
