/*
 * Holds level progress for one game, where allStars pairs each level number with a Binder of its
 * star count. From these it derives the next levels, which nextLevelsBinder caches until
 * updateNextLevelsBinder recomputes it. updateHighestCompleted and getLevelToScrollTo read that
 * cached set, so they reflect the last recompute. The scroll target is the highest next level,
 * then the highest starred level, then 1.
 */
package com.bellefen.development.magnustrainer.screens.games.gamecategory.levelselection

import com.bellefen.development.magnustrainer.infrastructure.Binder
import com.bellefen.development.magnustrainer.models.GameIdentifier

class LevelSelectionModel(
    val gameIdentifier: GameIdentifier,
    val allStars: List<Pair<Int, Binder<Int>>>,
    val levelSelectorDrawables: LevelSelectorDrawables,
    val categoryColors: CategoryColors
) {
    var lastLevelEntered: Int? = null

    private var currentNextLevel: Int? = null

    private val nextLevelsBinder = Binder(getNextLevels())


    fun getNextLevelsBinder() = nextLevelsBinder


    fun updateNextLevelsBinder() {
        val levels = getNextLevels()
        nextLevelsBinder.set(levels)
    }

    /**
     * Returns true only when the highest next level differs from the last one seen; the first call
     * returns true unless there is no next level.
     */
    fun updateHighestCompleted(): Boolean {
        val max = getMaxOfTheNextLevels()
        if (max != currentNextLevel) {
            currentNextLevel = max
            return true
        }
        return false
    }

    val allStarsReversed = allStars.drop(0).reversed()

    // Levels that directly follow a level with stars and have no stars themselves
    private fun getNextLevels(): Set<Int> {
        // Stars 1:3, 2:1, 3:0, 4:0 give windows (1,2), (2,3), (3,4); only (2,3) passes, so the
        // result is {3}. The first level is never second in a window, so it is never included.
        return allStars
            .windowed(2, 1, false)
            .filter { it[0].second.get() > 0 && it[1].second.get() < 1 }
            .map { it[1].first }
            .toSet()
    }

    private fun getMaxOfTheNextLevels(): Int? {
        val nextLevels = nextLevelsBinder.get()
        return nextLevels.maxOrNull()
    }

    private fun getHighestCompleted() = allStars.lastOrNull { it.second.get() > 0 }?.first

    fun getLevelToScrollTo() = getMaxOfTheNextLevels() ?: getHighestCompleted() ?: 1
}
