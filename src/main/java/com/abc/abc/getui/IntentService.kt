package com.abc.abc.getui

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * The service SplashActivity registers with Getui's PushManager for incoming push messages. Each
 * message is passed on, with its extras, as a local broadcast to the MyReceiver that
 * SplashActivity registered.
 */
class IntentService : android.app.IntentService("GetuiIntentService") {
    override fun onHandleIntent(intent: Intent?) {
        val broadcast = Intent(MyReceiver.ACTION).addCategory(Intent.CATEGORY_DEFAULT)
        intent?.extras?.let { broadcast.putExtras(it) }
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast)
    }
}
