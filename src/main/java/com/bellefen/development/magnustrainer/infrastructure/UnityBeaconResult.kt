/*
 * Pairs a string id with a boolean outcome, both read-only after construction.
 */
package com.bellefen.development.magnustrainer.infrastructure

data class UnityBeaconResult(
    val id: String,
    val res: Boolean
)
