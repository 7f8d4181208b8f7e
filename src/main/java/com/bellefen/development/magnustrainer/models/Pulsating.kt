package com.bellefen.development.magnustrainer.models

/**
 * A view that can pulse to draw the eye; pulsate is false when it could not start.
 */
interface Pulsating {
    fun pulsate(): Boolean
    fun stopPulsating()
}
