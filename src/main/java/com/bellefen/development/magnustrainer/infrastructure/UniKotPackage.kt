/*
 * Holds a JSON string alongside an id; nothing here parses the JSON.
 */
package com.bellefen.development.magnustrainer.infrastructure

data class UniKotPackage(
    val json: String,
    val id: String
)
