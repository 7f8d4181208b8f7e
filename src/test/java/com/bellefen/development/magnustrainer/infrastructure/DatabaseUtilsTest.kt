/*
 * Runs TrainerDatabase's insertOrReplace and select against the Robolectric application's
 * database. It checks that a second insert with the same primary key replaces the first row
 * instead of adding one. It also checks that a whereArgs template picks rows whose values keep
 * their types.
 */
package com.bellefen.development.magnustrainer.infrastructure

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Tables made from classes on the app's real database: the annotated primary key replaces a row, values come back with their types. */
@RunWith(RobolectricTestRunner::class)
class DatabaseUtilsTest {
    /**
     * This is a getter, so every read builds a new TrainerDatabase; each test reads it once into a
     * local, so its writes and its select go through one instance.
     */
    private val db get() = TrainerDatabase(RuntimeEnvironment.getApplication())

    @Test
    fun aRowWithAStoredPrimaryKeyIsReplacedNotAdded() {
        val db = db
        db.insertOrReplace(GameLevel(gameId = 15, number = 1, starRating = 1, completed = true))
        db.insertOrReplace(GameLevel(gameId = 15, number = 1, starRating = 3, completed = true, bestScore = 90))
        val levels = db.select<GameLevel>()!!
        assertEquals(1, levels.size)
        // levelId is never passed in but comes out as 15001 from gameId 15 and number 1, so both
        // inserts share that key and the second replaces the first.
        assertEquals(15001, levels[0].levelId)
        assertEquals(3, levels[0].starRating)
        assertEquals(90, levels[0].bestScore)
        assertTrue(levels[0].completed)
    }

    @Test
    fun rowsComeBackWithTheirTypesAndWhereArgumentsPickThem() {
        val db = db
        val won = GameResult("ann", 15, 2, ResultProtocol.Win.value, 2, 120, 4)
        db.insertOrReplace(listOf(won, GameResult("ann", 15, 3, ResultProtocol.Loss.value, 0, 10, 0)))
        val columns = createDbUtils().getTableData(GameResult::class).attributeString.split(",").toSet()
        assertEquals(setOf("userId", "gameId", "level", "result", "starRating", "score", "streak", "id", "timestamp", "submitted"), columns)
        // The {result} placeholder is filled from the pair named "result"; only the won row has
        // that value.
        val wins = db.select<GameResult>(whereArgs = "result = {result}" to arrayOf<Pair<String, Any>>("result" to ResultProtocol.Win.value))!!
        assertEquals(1, wins.size)
        assertEquals(won.id, wins[0].id)
        assertEquals(120, wins[0].score)
        assertEquals(won.timestamp, wins[0].timestamp)
        assertFalse(wins[0].submitted)
    }
}
