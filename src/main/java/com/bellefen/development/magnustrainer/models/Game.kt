package com.bellefen.development.magnustrainer.models

import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.infrastructure.Binder
import com.bellefen.development.magnustrainer.infrastructure.GameLevel
import com.bellefen.development.magnustrainer.infrastructure.GameResult
import com.bellefen.development.magnustrainer.infrastructure.ResultProtocol
import com.bellefen.development.magnustrainer.infrastructure.SessionTracker
import com.bellefen.development.magnustrainer.infrastructure.TrainerDatabase
import javax.inject.Inject
import javax.inject.Named

/**
 * One game and its levels. Each level has one GameLevelModel for the life of the game, so the
 * stars and completion binders handed out keep following the level.
 */
class Game(val id: GameIdentifier,
           val titleKey: String,
           val description: GameDescription,
           val category: GameCategoryIdentifier,
           val levelCap: Int) {

    @Inject @field:Named("sqliteManager")
    lateinit var sqliteManager: TrainerDatabase

    @Inject @field:Named("sessionTracker")
    lateinit var sessionTracker: SessionTracker

    init {
        TrainerApp.graph.inject(this)
    }

    private val levelModels = mutableMapOf<Int, GameLevelModel>()

    /**
     * The stored levels. Setting them updates the models of levels already known.
     */
    var levels: List<GameLevel> = emptyList()
        set(value) {
            field = value
            value.forEach { level ->
                levelModels[level.number]?.updateData(level) ?: levelModels.put(level.number, GameLevelModel(level))
            }
        }

    /**
     * Null for a level never played nor asked for.
     */
    fun getLevel(level: Int): GameLevelModel? = levelModels[level]

    fun getOrCreate(level: Int): GameLevelModel =
            levelModels.getOrPut(level) { GameLevelModel(GameLevel(id.id, level)) }

    fun stars(level: Int): Binder<Int> = getOrCreate(level).stars

    fun completion(level: Int): Binder<Pair<Boolean, CompletedProtocol>> = getOrCreate(level).completed

    /**
     * Every level from 1 to the cap, with its stars.
     */
    fun allStars(): List<Pair<Int, Binder<Int>>> = (1..levelCap).map { it to stars(it) }

    /**
     * The highest level completed, 0 when none is.
     */
    fun highestCompleted(): Int =
            levelModels.values.filter { it.data.completed }.map { it.level }.maxOrNull() ?: 0

    /**
     * Records one play: the level keeps its best score, streak and stars and is completed by a
     * win or a skip; the result is stored, and sent to the server at once when save is true
     * (otherwise with the next submitGameResults).
     */
    fun completeLevel(level: Int,
                      result: Int,
                      stars: Int,
                      score: Int,
                      save: Boolean = true,
                      tickets: Int = 0,
                      protocol: CompletedProtocol? = null) {
        val completed = result == ResultProtocol.Win.value || result == ResultProtocol.Skip.value
        getOrCreate(level).completeLevel(score, tickets, stars, completed, true, protocol)

        val userId = sessionTracker.userId ?: sessionTracker.guest
        val gameResult = GameResultModel(userId, id.id, level, result, stars, score, tickets)
        gameResult.save()
        if (save) gameResult.submit()
    }

    fun countWins(): Int {
        return sqliteManager.select<GameResult>(whereArgs = "gameId = {gameId} AND result = {result}" to
                arrayOf<Pair<String, Any>>("gameId" to id.id, "result" to ResultProtocol.Win.value))?.size ?: 0
    }
}
