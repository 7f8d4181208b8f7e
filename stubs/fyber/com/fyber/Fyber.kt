// Stands in for the Fyber ad SDK, which can't be had here: it starts, takes consent and answers every
// rewarded video request that no video is available.
package com.fyber

import android.app.Activity

class Fyber private constructor() {

    fun withSecurityToken(token: String): Fyber = this

    fun start(): Fyber = this

    companion object {
        @JvmStatic
        fun with(appId: String, activity: Activity): Fyber = Fyber()
    }
}
