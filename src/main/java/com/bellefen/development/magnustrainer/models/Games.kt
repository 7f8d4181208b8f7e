/*
 * Keeps an in-memory list of games built from the GameIdentifier enum and answers lookups, text
 * keys and level-progress questions against it and the local database. loadGames must run before
 * any lookup, because getGame(GameIdentifier) force-unwraps and throws when no game matches.
 * reloadLevels then attaches GameLevel rows from sqliteManager to the matching games. Results are
 * read from GameResult rows filtered with named-placeholder where clauses, and completing or
 * skipping a level is handed to the matching Game.
 */
package com.bellefen.development.magnustrainer.models

import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.infrastructure.Binder
import com.bellefen.development.magnustrainer.infrastructure.GameLevel
import com.bellefen.development.magnustrainer.infrastructure.GameResult
import com.bellefen.development.magnustrainer.infrastructure.ResultProtocol
import com.bellefen.development.magnustrainer.infrastructure.Tracker
import com.bellefen.development.magnustrainer.infrastructure.TrainerDatabase
import com.bellefen.development.magnustrainer.models.constants.ATTEMPTS_NEEDED_TO_SKIP_A_LEVEL

import javax.inject.Inject
import javax.inject.Named

class Games {
    init {
        // Injection runs during construction so sqliteManager and tracker are set before any
        // method uses them; reading either earlier would throw for an uninitialized lateinit.
        TrainerApp.graph.inject(this)
    }

    @Inject @field:Named("sqliteManager")
    lateinit var sqliteManager: TrainerDatabase
    @Inject @field:Named("tracker") @Transient
    lateinit var tracker: Tracker

    var games: MutableList<Game> = ArrayList()

    fun getGame(gameId: GameIdentifier): Game {
        // The !! turns a missing game into a NullPointerException after the lookup below has
        // already logged it.
        return getGame(gameId.id)!!
    }

    fun getGame(gameId: Int): Game? {
        // first throws when no game has the id; the exception is caught and logged through tracker
        // with every id present, and null is returned instead.
        try {
            return this.games.first { it.id.id == gameId }
        } catch (e: Exception) {
            tracker.logException("GetGame() problem", true, Throwable("Game $gameId not found in ${this.games.map { it.id.id }} cause: $e"))
        }
        return null
    }

    /**
     * Unlike getGame, a miss here is silent, so reloadLevels can pass over level rows whose gameId
     * has no loaded game.
     */
    private fun getGameOrNull(gameId: Int): Game? {
        return this.games.firstOrNull { it.id.id == gameId }
    }

    fun loadGames() {
        // The list is replaced rather than cleared, so levels attached earlier are gone until
        // reloadLevels runs again.
        games = ArrayList()

        for (game in GameIdentifier.values()) {
            // Title key and description name come from the numeric id; an id of 15 gives
            // "Game15Title" and "Game15".
            games.add(Game(game, "Game${game.id}Title", GameDescription(gameName = "Game${game.id}"), getGameCategory(game), gameLevelCap(game)))
        }
    }

    fun submitGameResults() {
        // The {submitted} placeholder is bound by name from the paired array, so only rows with
        // submitted false are selected.
        val games = selectGames(whereArgs = "submitted = {submitted}" to
                arrayOf("submitted" to false))
        // map is used only for its side effect; a null query result submits nothing.
        games?.map { GameResultModel(it).submit() }
    }

    private fun selectGames(whereArgs: Pair<String, Array<out Pair<String, Any>>>): List<GameResult>? {
        return this.sqliteManager.select<GameResult>(whereArgs = whereArgs)
    }

    fun reloadLevels() {
        val levels = this.sqliteManager.select<GameLevel>()

        if (levels != null) {
            // Grouping hands each game all of its level rows at once, replacing its levels list.
            val levelsPerGame = levels.groupBy { it.gameId }
            for (entry in levelsPerGame) {
                val game = getGameOrNull(entry.key)
                game?.levels = entry.value
            }
        }
    }

    private fun gameLevelCap(game: GameIdentifier): Int {
        return game.gameLevelCap
    }

    fun getGameCategory(gameId: GameIdentifier): GameCategoryIdentifier {
        return gameId.gameCategoryIdentifier
    }

    fun getTitleResource(gameId: GameIdentifier): String {
        return TrainerApp.getStringByKey("Game${gameId.id}Title")
    }

    fun getGameSpecName(gameId: GameIdentifier): String {
        return when (gameId) {
            GameIdentifier.JuicedUp -> "games/juiced-up"
            GameIdentifier.MindMirage -> "games/mind-mirage"
            GameIdentifier.FlightControl -> "games/flight-control"
            GameIdentifier.CabinFever -> "games/cabin-fever"
            GameIdentifier.RajasRiddleMates -> "games/raja-riddle-mates"
            GameIdentifier.RajasRiddleMotifs -> "games/raja-riddle-motives"
            // WeeklyChallenge has no spec path and yields an empty string.
            GameIdentifier.WeeklyChallenge -> ""
            GameIdentifier.TrailBlazer -> "games/trail-blazer"
        }
    }

    fun getWinTextKey(gameId: GameIdentifier, isRounds: Boolean): String {
        // CabinFever is the only game with separate round and move keys; every other game ignores
        // isRounds.
        if (gameId == GameIdentifier.CabinFever) {
            return if (isRounds) "Game15GameScoreWinRoundsTextAt" else "Game15GameScoreWinMovesText1At"
        }
        return "Game" + gameId.id + "GameScoreWinText1At"
    }

    fun getLossTextKey(gameId: GameIdentifier, isRounds: Boolean): String {
        if (gameId == GameIdentifier.CabinFever) {
            return if (isRounds) "Game15GameScoreLoseRoundsText1At" else "Game15GameScoreLoseMovesText1"
        }
        return "Game" + gameId.id + "GameScoreLoseText1At"
    }

    fun gameStars(gameId: GameIdentifier, level: Int): Binder<Int> {
        return getGame(gameId = gameId).stars(level = level)
    }

    fun gameCompletion(gameId: GameIdentifier, level: Int): Binder<Pair<Boolean, CompletedProtocol>> {
        return getGame(gameId = gameId).completion(level = level)
    }

    fun completeLevel(gameId: GameIdentifier,
                      level: Int,
                      result: Int,
                      stars: Int,
                      score: Int,
                      save: Boolean = true,
                      tickets: Int = 0,
                      protocol: CompletedProtocol? = null) {
        getGame(gameId = gameId).completeLevel(level, result, stars, score, save, tickets, protocol)
    }

    // Marks the level as completed with one star and a score of one
    fun skip(gameId: Int, level: Int, protocol: CompletedProtocol?) {
        // The nullable lookup means an unknown id is logged and ignored rather than thrown.
        getGame(gameId)?.completeLevel(level, 3, 1, 1, true, protocol = protocol)
    }

    fun hasWonGameLevelBefore(gameId: GameIdentifier, level: Int): Boolean {
        return allGamesPlayedOn(gameId, level).any { it.result == ResultProtocol.Win.value }
    }

    fun hasAttemptedLevelBefore(gameId: GameIdentifier, level: Int): Boolean {
        return attemptsOnLevel(gameId, level) > 0
    }

    private fun attemptsOnLevel(gameId: GameIdentifier, level: Int): Int {
        // Every stored result for the game and level counts, wins and losses alike, and a null
        // query result counts as zero.
        return allGamesPlayedOn(gameId, level).size
    }

    private fun allGamesPlayedOn(gameId: GameIdentifier, level: Int): List<GameResult> {
        return selectGames(whereArgs = "gameId = {gameId} AND level = {level}" to
                arrayOf("gameId" to gameId.id,
                        "level" to level)) ?: emptyList()
    }

    fun additionalAttemptsNeededToSkipLevel(gameId: GameIdentifier, level: Int): Int {
        // The result reaches zero or goes negative once attempts meet or pass
        // ATTEMPTS_NEEDED_TO_SKIP_A_LEVEL; with a threshold of 3 and 5 attempts it returns -2.
        return ATTEMPTS_NEEDED_TO_SKIP_A_LEVEL - attemptsOnLevel(gameId, level)
    }

    fun countWins(): Int {
        // With no games loaded the sum is 0.
        return games.sumBy { it.countWins() }
    }
}
