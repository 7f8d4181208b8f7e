/*
 * Holds whether this game level was won before and how many attempts remain.
 */
package com.bellefen.development.magnustrainer.screens.gamesummary

data class GameSummaryReactiveModel(
    val hasWonThisGameLevelBefore: Boolean,
    val attemptsLeft: Int
)
