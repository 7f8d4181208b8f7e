/*
 * Groups six level settings for a game; Kotlin generates equality and copy() across all of them.
 */
package com.bellefen.development.magnustrainer.infrastructure

data class UniKotGameLevelData(
    val gameId: Int,
    val level: Int,
    val spec: String,
    val scoring: String,
    val isProd: Boolean,
    val lang: String
)
