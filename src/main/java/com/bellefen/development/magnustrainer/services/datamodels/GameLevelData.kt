/*
 * Holds one game level's stars, best score, best streak and play count.
 */
package com.bellefen.development.magnustrainer.services.datamodels

data class GameLevelData(
        val gameId : Int,
        val level : Int,
        val starRating: Int,
        val bestScore : Int,
        val bestStreak : Int,
        val playCount : Int
)
