/*
 * Holds one game level's progress and stats, keyed by a levelId built from the game and level
 * numbers, with a companion that builds one from a GameLevelData record.
 */
package com.bellefen.development.magnustrainer.infrastructure

import com.bellefen.development.magnustrainer.services.datamodels.GameLevelData

class GameLevel(
        var gameId: Int = 0,
        var number: Int = 0,
        var locked: Boolean = false,
        var starRating: Int = 0,
        var rating: Int = 0,
        var kingOfTheHill: Int = 0,
        var completed: Boolean = false,
        var playCount: Int = 0,
        var bestScore: Int = 0,
        var bestStreak: Int = 0 ) {
    @PrimaryKey
    var levelId:Int = 0

    init {
        // For example, gameId 3 and number 12 give 3012; this is computed once, so later changes
        // to gameId or number do not update levelId.
        levelId = gameId * 1000 + number
    }

    companion object {
        fun fromDataObject(d: GameLevelData) :  GameLevel {
            // The level counts as completed whenever starRating is above zero; locked, rating and
            // kingOfTheHill always start at false, 0 and 0.
            return GameLevel(d.gameId, d.level, false, d.starRating, 0, 0, d.starRating > 0, d.playCount, d.bestScore, d.bestStreak)
        }
    }
}
