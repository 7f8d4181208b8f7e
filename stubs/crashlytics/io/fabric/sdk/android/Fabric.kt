// Stands in for Crashlytics (Fabric), which can't be had here: what it would report goes to Android's log.
package io.fabric.sdk.android

import android.content.Context
import android.util.Log

/** A reporting kit that Fabric starts. */
abstract class Kit

object Fabric {
    @JvmStatic
    fun with(context: Context, vararg kits: Kit) {
        Log.i("Fabric", "started with " + kits.joinToString { it.javaClass.simpleName })
    }
}
