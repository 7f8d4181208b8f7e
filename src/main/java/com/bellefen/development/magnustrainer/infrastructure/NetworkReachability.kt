package com.bellefen.development.magnustrainer.infrastructure

import android.content.Context
import android.net.ConnectivityManager

/**
 * What the device's active network is, from ConnectivityManager.
 */
object NetworkReachability {

    fun isConnected(context: Context?): Boolean {
        return activeNetwork(context)?.isConnected ?: false
    }

    /**
     * True when the active network is Wi-Fi, false for any other or none.
     */
    fun isWiFi(context: Context?): Boolean {
        val network = activeNetwork(context) ?: return false
        return network.isConnected && network.type == ConnectivityManager.TYPE_WIFI
    }

    @Suppress("DEPRECATION")
    private fun activeNetwork(context: Context?) =
            (context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.activeNetworkInfo
}
