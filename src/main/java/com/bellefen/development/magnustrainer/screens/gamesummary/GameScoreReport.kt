/*
 * Serializable record of one game's base and bonus scores, result, completed task count, puzzle
 * attempts and a free-form metadata string.
 */
package com.bellefen.development.magnustrainer.screens.gamesummary

import java.io.Serializable

data class GameScoreReport(
    var bonusScores: List<BonusScore>,
    var baseScore: Int,
    var result: GameResult,
    var completedTasks: Int,
    var puzzleSolvingAttempts: MutableList<PuzzleSolvingAttempt>,
    var metadata: String
) : Serializable
