/*
 * Serializable summary of one game level; every field has a default, so it can be built with no
 * arguments.
 */
package com.bellefen.development.magnustrainer.screens.gamesummary

import com.bellefen.development.magnustrainer.models.GameIdentifier
import java.io.Serializable

class GameSummaryModel(
    val level:Int = 1,
    val gameId: GameIdentifier = GameIdentifier.CabinFever,
    val baseScore: Int = 0,
    val bonusScores: List<BonusScore> = listOf(),
    val oldBestScore: Int = 0,
    val isRoundsType: Boolean = true,
    val goalsAchieved: Int = 0,
    val starRequirements: List<Int> = mutableListOf(0,1,2),
    val isWin: Boolean = false,
    val stars: Int = 0
) : Serializable {
    /**
     * Computed on each read: base plus every bonus score. For example, base 100 with bonuses 20
     * and 5 gives 125, and an empty bonus list gives just the base.
     */
    val finalScore: Int
        get() = baseScore + this.bonusScores.map { x -> x.score }.sum()
}
