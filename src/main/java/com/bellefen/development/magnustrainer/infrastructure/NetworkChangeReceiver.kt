package com.bellefen.development.magnustrainer.infrastructure

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.bellefen.development.magnustrainer.screens.main.MainActivity

/**
 * Registered by MainActivity for connectivity changes; each change makes the activity check the
 * network again.
 */
class NetworkChangeReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        (context as? MainActivity)?.checkNetwork()
    }
}
