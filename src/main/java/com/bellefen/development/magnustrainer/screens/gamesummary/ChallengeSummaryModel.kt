/*
 * Values shown on the challenge summary. Every field has a default, and the class is Serializable
 * for fragment arguments.
 */
package com.bellefen.development.magnustrainer.screens.gamesummary

import com.bellefen.development.magnustrainer.models.GameIdentifier

import java.io.Serializable

class ChallengeSummaryModel(
        val level: Int = 1,
        val gameId: GameIdentifier = GameIdentifier.WeeklyChallenge,
        val puzzlesSolved: Int = 0,
        val tickets: Int = 0,
        val oldTotalPuzzles: Int = 0,
        val oldTickets: Int = 0
) : Serializable
