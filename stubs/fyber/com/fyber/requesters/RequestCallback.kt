// Stands in for the Fyber ad SDK, which can't be had here: it starts, takes consent and answers every
// rewarded video request that no video is available.
package com.fyber.requesters

import android.content.Intent
import com.fyber.ads.AdFormat

interface RequestCallback {
    /** The intent shows the ad. */
    fun onAdAvailable(intent: Intent)

    fun onAdNotAvailable(adFormat: AdFormat)

    fun onRequestError(requestError: RequestError)
}
