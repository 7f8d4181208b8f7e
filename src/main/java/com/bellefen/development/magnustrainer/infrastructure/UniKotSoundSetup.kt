/*
 * Bundles three independent boolean switches so they travel together as one value.
 */
package com.bellefen.development.magnustrainer.infrastructure

data class UniKotSoundSetup(
    val bgEnabled: Boolean,
    val fxEnabled: Boolean,
    val vibrationEnabled: Boolean
)
