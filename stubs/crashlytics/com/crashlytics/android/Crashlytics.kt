// Stands in for Crashlytics (Fabric), which can't be had here: what it would report goes to Android's log.
package com.crashlytics.android

import android.util.Log
import io.fabric.sdk.android.Kit

/**
 * Each call only writes to Android's log; unlike Crashlytics, keys, user details and caught
 * exceptions never reach a report.
 */
class Crashlytics : Kit() {
    companion object {
        private const val TAG = "Crashlytics"

        @JvmStatic fun setString(key: String, value: String) = setKey(key, value)
        @JvmStatic fun setBool(key: String, value: Boolean) = setKey(key, value)
        @JvmStatic fun setInt(key: String, value: Int) = setKey(key, value)
        @JvmStatic fun setDouble(key: String, value: Double) = setKey(key, value)
        @JvmStatic fun setFloat(key: String, value: Float) = setKey(key, value)

        private fun setKey(key: String, value: Any?) {
            Log.d(TAG, "key $key = $value")
        }

        @JvmStatic
        fun log(priority: Int, tag: String, msg: String) {
            Log.println(priority, tag, msg)
        }

        @JvmStatic
        fun logException(throwable: Throwable) {
            Log.w(TAG, "caught", throwable)
        }

        @JvmStatic fun setUserIdentifier(identifier: String?) = setKey("user id", identifier)
        @JvmStatic fun setUserEmail(email: String?) = setKey("user email", email)
        @JvmStatic fun setUserName(name: String?) = setKey("user name", name)
    }
}
