/*
 * Pairs a string payload with a UniKot value; equality compares both fields.
 */
package com.bellefen.development.magnustrainer.infrastructure

data class UniKotData(
    val data: String,
    val type: UniKot
)
