package com.bellefen.development.magnustrainer.infrastructure

import java.util.Date
import kotlin.math.floor

/**
 * Computes if a certain amount of time has passed, in minutes
 *
 * [immediate] Will the delay check be immediately tripped?
 */
class DelayChecker(private var timeInterval: Int, immediate: Boolean = false) {
    private val milliSToMin: Double = 60000.0

    private var timeStamp = Date()

    init {
        timeStamp = Date()

        if (immediate) {
            // Backdating by the full interval makes the first check pass.
            timeStamp = Date(timeStamp.time - (timeInterval.toLong() * milliSToMin.toLong()))
        }
    }

    private fun elapsedTime(): Double {
        return (Date().time - timeStamp.time).toDouble()
    }

    fun areWeThereYet(): Boolean {
        // Counts whole minutes: with timeInterval 2, 119,999 ms floors to 1 and fails. Passing
        // restarts the wait.
        if (floor(elapsedTime() / milliSToMin).toInt() >= timeInterval) {
            this.timeStamp = Date()
            return true
        } else {
            return false
        }
    }
}
