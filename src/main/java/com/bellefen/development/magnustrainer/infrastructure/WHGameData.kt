/*
 * Four integer fields per game result; copy() builds changed versions without mutating this one.
 */
package com.bellefen.development.magnustrainer.infrastructure

data class WHGameData(
    val gameId: Int,
    val level: Int,
    val result: Int,
    val playTimeInS: Int
)
