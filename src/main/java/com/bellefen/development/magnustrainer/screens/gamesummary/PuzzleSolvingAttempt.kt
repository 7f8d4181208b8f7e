/*
 * Records one puzzle attempt: its id, whether it was solved correctly, and the time taken.
 */
package com.bellefen.development.magnustrainer.screens.gamesummary

import java.io.Serializable

data class PuzzleSolvingAttempt (var puzzleId: String, var correct: Boolean, var time: Float): Serializable
