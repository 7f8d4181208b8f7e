// Stands in for the Fyber ad SDK, which can't be had here: it starts, takes consent and answers every
// rewarded video request that no video is available.
package com.fyber.user

import android.content.Context

object User {
    @JvmStatic
    fun setGdprConsent(consent: Boolean, context: Context) {}
}
