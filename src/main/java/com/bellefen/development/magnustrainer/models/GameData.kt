/*
 * Works out what a game screen needs for one game and level: the level spec JSON, the scoring
 * spec, the string keys for the intro and goal, and a numeric goal. All of this happens in init,
 * after injection. Weekly Challenge builds its spec from stored batch progress and refreshes that
 * progress in the background. Every other game reads its spec and scoring text and derives the
 * goal from the parsed GameScoring. The getters only hand back these stored results, and an empty
 * spec or scoring text leaves isValid false.
 */
package com.bellefen.development.magnustrainer.models

import android.content.Context
import com.github.salomonbrys.kotson.get
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.bellefen.development.magnustrainer.Ln
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.Utils
import com.bellefen.development.magnustrainer.infrastructure.GameScoring
import com.bellefen.development.magnustrainer.infrastructure.SessionTracker
import com.bellefen.development.magnustrainer.infrastructure.SimpleStorage
import com.bellefen.development.magnustrainer.infrastructure.Tracker
import com.bellefen.development.magnustrainer.infrastructure.Tracking
import com.bellefen.development.magnustrainer.screens.gamesummary.NextBatchBody
import com.bellefen.development.magnustrainer.screens.gamesummary.NextBatchSaves
import com.bellefen.development.magnustrainer.services.PuzzleSolvingService

import javax.inject.Inject
import javax.inject.Named

import kotlin.math.abs

import org.jetbrains.anko.doAsync

class GameData(val ctx : Context, val gameId : GameIdentifier, val lvl : Int) : IGameResources {

    @Inject @field:Named("games") lateinit var games: Games
    @Inject @field:Named("tracker") lateinit var tracker: Tracker
    @Inject @field:Named("simpleStorage") lateinit var simpleStorage: SimpleStorage
    @Inject @field:Named("sessionTracker") lateinit var sessionTracker: SessionTracker

    var levelSpec: String
    var scoringSpecString: String
    var customTypeString : String
    var goalKey : String
    var gameScoring = GameScoring(lvl, 0, 0, 0, 0)
    var valid = true
    var goal = -1

    init {
        // Injection must run first, because sessionTracker, games and tracker are lateinit and
        // reading them earlier would throw.
        TrainerApp.graph.inject(this)

        scoringSpecString = ""
        customTypeString = ""
        // goalKey stays "ErrorTitle" when no branch below replaces it, for example a Cabin Fever
        // spec without a "piece".
        goalKey = "ErrorTitle"

        if (gameId == GameIdentifier.WeeklyChallenge) {
            val userId = sessionTracker.user?.id ?: "guest"
            val userHash = abs(userId.hashCode())
            // For example, userHash 123, id 23 and lvl 1 give the key
            // "12323TotalPuzzlesAttemptsKey1".
            val totalPuzzlesAttemptsKey = "" + userHash + gameId.id + "TotalPuzzlesAttemptsKey" + lvl

            // When nothing is stored yet, the defaults are offset 0, nextOffset 0, 0 attempts and
            // lastPuzzleIndex -1.
            val saves = simpleStorage.load<NextBatchSaves>(totalPuzzlesAttemptsKey) ?: NextBatchSaves(0, 0, 0, -1)
            val offset = saves.offset
            val nextOffset = saves.nextOffset
            val puzzlesSolvingAttempts = saves.puzzlesSolvingAttempts

            // This runs in the background, so levelSpec below still uses the nextOffset read
            // above, and the fetched value only appears the next time this key is loaded.
            doAsync {
                val nextPuzzleBatch = PuzzleSolvingService().getNextPuzzleBatch(NextBatchBody(gameId.id, saves.lastPuzzleIndex))

                // The saves are reloaded so that anything written meanwhile is kept; only
                // nextOffset is replaced, and it keeps its stored value when the response has no
                // content or no next.
                val updatedSaves = simpleStorage.load<NextBatchSaves>(totalPuzzlesAttemptsKey) ?: saves
                val updatedNextOffset = updatedSaves.nextOffset
                val updatedSavesResponse = nextPuzzleBatch.content?.next ?: updatedNextOffset
                val nextOffsetSaves = NextBatchSaves(updatedSaves.offset, updatedSavesResponse, updatedSaves.puzzlesSolvingAttempts, updatedSaves.lastPuzzleIndex)
                simpleStorage.save(nextOffsetSaves, totalPuzzlesAttemptsKey)
            }


            // With userHash 123 and all-zero saves, this gives
            // {"userHash":123,"offset":0,"nextOffset":0,"puzzlesPlayed":0}; scoringSpecString
            // stays empty and goal stays -1.
            levelSpec = "{\"userHash\":$userHash,\"offset\":$offset,\"nextOffset\":$nextOffset,\"puzzlesPlayed\":$puzzlesSolvingAttempts}"

            goalKey = "Game23IntroGoal"
        } else {
            val gameSpecName = games.getGameSpecName(gameId)
            levelSpec = Utils.parseGameLevelData(ctx, gameSpecName + "-spec", lvl)
            if (levelSpec.isNotEmpty()) {
                scoringSpecString = Utils.parseGameLevelData(ctx, gameSpecName + "-scoring", lvl)

                if (!scoringSpecString.isEmpty()) {
                    try {
                        // If parsing throws, gameScoring keeps its default GameScoring(lvl, 0, 0,
                        // 0, 0) and the failure is only logged.
                        gameScoring = Gson().fromJson(scoringSpecString, GameScoring::class.java)
                    } catch (e: Exception) {
                        tracker.logException("Game Resources " + Tracking.ExceptionKey.jsonError, true, e)
                    }

                    if (gameScoring.type != 0) {
                        // For example, type 2 turns goalKey into "Game1IntroGoal2" and introString
                        // into "Game1IntroTask2" for game 1.
                        customTypeString = "" + gameScoring.type
                    }
                    if (gameScoring.t == 0) {
                        if (gameId.id == GameIdentifier.CabinFever.id) {
                            // Cabin Fever picks its goal text from the level spec
                            val spec: JsonElement? = JsonParser().parse(levelSpec).let { if (it != null && it.isJsonObject) it.asJsonObject else it }
                            if (spec != null && spec.asJsonObject.get("type")?.asInt == 2) {
                                goalKey = "Game" + gameId.id + "IntroGoal" + customTypeString + "At"
                                goal = spec["puzzles"].asInt
                            } else if (spec?.asJsonObject?.get("piece")?.asString == "All") {
                                goalKey = "Game" + gameId.id + "IntroGoalIntroCapture"
                            } else if (spec != null) {
                                spec.asJsonObject.get("piece")?.asString?.let { goalKey = "Game" + gameId.id + "IntroGoalIntro" + it }
                            }
                        } else {
                            goalKey = "Game" + gameId.id + "IntroGoal" + customTypeString
                        }
                    } else {
                        // For example, game 8 with type 0, a nonzero t and s1 = 10 gives
                        // "Game8IntroGoalAt" and a goal of 10.
                        goalKey = "Game" + gameId.id + "IntroGoal" + customTypeString + "At"
                        goal = gameScoring.s1
                    }
                } else {
                    val message = "The $gameSpecName-scoring for $gameId, level $lvl is corrupted"
                    Ln.e("LAUNCH GAME", message)
                    // Both corrupted paths set valid to false and leave goalKey at "ErrorTitle"
                    // and goal at -1.
                    valid = false
                    tracker.logException(message, false)
                }
            } else {
                val message = "The $gameSpecName-spec, level $lvl is corrupted"
                Ln.e("LAUNCH GAME", message)
                valid = false
                tracker.logException(message, false)
            }
        }
    }

    override val gameIdentifier: GameIdentifier
        get() = gameId

    override val descriptionString: Int
        get() = TrainerApp.getKeyIntByKey("Game" + gameId.id + "DescriptionIntro")

    override val introString: Int
        get() = TrainerApp.getKeyIntByKey("Game" + gameId.id + "IntroTask" + customTypeString)

    override val goalNumber: Int?
        get() = goal

    override val goalString: Int
        get() = TrainerApp.getKeyIntByKey(goalKey)

    override val statsString: Int
        get() = com.bellefen.development.magnustrainer.R.string.ErrorTitle

    override val level: Int
        get() = lvl

    override val gameSpec: String
        get() = levelSpec

    override val scoringSpec: String
        get() = scoringSpecString

    override val isValid: Boolean
        get() = valid
}
