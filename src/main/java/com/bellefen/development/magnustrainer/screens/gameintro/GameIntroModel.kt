/*
 * Holds the game intro screen's state: the info-button flag and puzzle counts are held in Binder,
 * while best score, streak and challenge flag are plain mutable fields.
 */
package com.bellefen.development.magnustrainer.screens.gameintro

import com.bellefen.development.magnustrainer.infrastructure.Binder

data class GameIntroModel(
        val hasClickedInfoButton: Binder<Boolean> = Binder(false),

        var bestScore: Int = 0,
        var bestStreak: Int = 0,

        var isChallenge: Boolean = false,

        var totalPuzzlesSolved: Binder<Int> = Binder(0),
        var ticketsThisWeek: Binder<Int> = Binder(0)
)
