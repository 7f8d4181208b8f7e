/*
 * Serializable holder of two offsets, a puzzle-attempt count and the last puzzle index.
 */
package com.bellefen.development.magnustrainer.screens.gamesummary

import java.io.Serializable

data class NextBatchSaves(
    var offset: Int,
    var nextOffset: Int,
    var puzzlesSolvingAttempts: Int,
    var lastPuzzleIndex: Int
) : Serializable
