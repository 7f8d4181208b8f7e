package com.bellefen.development.magnustrainer

import android.util.Log

/**
 * The app's logger: each level writes to Android's log under the given tag. A null message is
 * written as "null".
 */
object Ln {
    fun d(tag: String, msg: String?) {
        Log.d(tag, msg.toString())
    }

    fun i(tag: String, msg: String?) {
        Log.i(tag, msg.toString())
    }

    fun w(tag: String, msg: String?) {
        Log.w(tag, msg.toString())
    }

    fun e(tag: String, msg: String?) {
        Log.e(tag, msg.toString())
    }
}
