package com.abc.abc.getui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

/**
 * Receives, for the screen that registered it, the push messages that IntentService broadcasts
 * locally, and logs them.
 */
class MyReceiver(private val screen: Context) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val extras = intent.extras
        Log.i("Getui", "push message on ${screen.javaClass.simpleName}: " +
                (extras?.keySet()?.joinToString { "$it=${extras.get(it)}" } ?: ""))
    }

    companion object {
        /** The action SplashActivity registers this receiver for. */
        const val ACTION = "com.abc.abc.getui.BROADCAST"
    }
}
