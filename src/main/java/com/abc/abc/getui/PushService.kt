package com.abc.abc.getui

import android.app.Service
import android.content.Intent
import android.os.IBinder

/**
 * The service SplashActivity hands to Getui's PushManager.initialize for Getui to keep its push
 * connection in. It offers no binding of its own.
 */
class PushService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null
}
