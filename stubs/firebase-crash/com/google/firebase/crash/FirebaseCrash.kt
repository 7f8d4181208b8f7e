// Stands in for Firebase Crash Reporting, which can't be had here: reports go to Android's log.
package com.google.firebase.crash

import android.util.Log

object FirebaseCrash {
    @JvmStatic
    fun report(throwable: Throwable) {
        Log.e("FirebaseCrash", "report", throwable)
    }
}
