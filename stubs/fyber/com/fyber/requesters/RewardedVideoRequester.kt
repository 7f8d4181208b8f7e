// Stands in for the Fyber ad SDK, which can't be had here: it starts, takes consent and answers every
// rewarded video request that no video is available.
package com.fyber.requesters

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.fyber.ads.AdFormat

class RewardedVideoRequester private constructor(private val callback: RequestCallback) {

    /** The answer comes later on the main thread, as a network answer would. */
    fun request(context: Context) {
        Handler(Looper.getMainLooper()).post { callback.onAdNotAvailable(AdFormat.REWARDED_VIDEO) }
    }

    companion object {
        @JvmStatic
        fun create(callback: RequestCallback): RewardedVideoRequester = RewardedVideoRequester(callback)
    }
}
