/*
 * Tests Games.completeLevel on freshly loaded Games instances. One test checks what a level keeps
 * after a win followed by a worse loss, and another what a single loss leaves. A third checks that
 * a completed level is found again by a new instance.
 */
package com.bellefen.development.magnustrainer.models

import com.bellefen.development.magnustrainer.screens.gamesummary.GameResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import com.bellefen.development.magnustrainer.AppStart
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** What a played level keeps from each result: a win completes it, best score and stars only rise, every result is an attempt, all of it survives a restart. */
@RunWith(RobolectricTestRunner::class)
class GameScoringTest {
    @Before
    fun device() = AppStart.device()

    /**
     * Each call builds and loads a new Games, so a second call acts as a restart of the game data.
     */
    private fun newGames() = Games().apply { loadGames(); reloadLevels() }

    @Test
    fun aWinCompletesTheLevelAndAWorseReplayKeepsItsBestScoreAndStars() {
        val games = newGames()
        games.completeLevel(GameIdentifier.CabinFever, 1, GameResult.Success.type, 2, 120, save = false)
        // The failed replay has 0 stars and score 80, lower on both counts, so stars stay 2 and
        // best score 120, while playCount rises to 2 and countWins stays 1.
        games.completeLevel(GameIdentifier.CabinFever, 1, GameResult.Failed.type, 0, 80, save = false)
        val level = games.getGame(GameIdentifier.CabinFever).getLevel(1)!!.data
        assertTrue(level.completed)
        assertEquals(2, level.starRating)
        assertEquals(120, level.bestScore)
        assertEquals(2, level.playCount)
        assertTrue(games.hasWonGameLevelBefore(GameIdentifier.CabinFever, 1))
        assertEquals(1, games.countWins())
    }

    @Test
    fun aLossLeavesTheLevelOpenButCountsTowardsSkippingIt() {
        val games = newGames()
        games.completeLevel(GameIdentifier.CabinFever, 2, GameResult.Failed.type, 0, 50, save = false)
        assertFalse(games.gameCompletion(GameIdentifier.CabinFever, 2).get().first)
        assertFalse(games.hasWonGameLevelBefore(GameIdentifier.CabinFever, 2))
        // After this one loss the level can be skipped after 2 more attempts.
        assertEquals(2, games.additionalAttemptsNeededToSkipLevel(GameIdentifier.CabinFever, 2))
    }

    @Test
    fun aCompletedLevelIsThereAgainAfterARestart() {
        newGames().completeLevel(GameIdentifier.FlightControl, 1, GameResult.Success.type, 3, 90, save = false)
        val restarted = newGames()
        assertEquals(3, restarted.gameStars(GameIdentifier.FlightControl, 1).get())
        assertEquals(1, restarted.getGame(GameIdentifier.FlightControl).highestCompleted())
    }
}
