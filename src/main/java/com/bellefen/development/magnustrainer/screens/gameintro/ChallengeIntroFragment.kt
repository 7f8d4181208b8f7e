/*
 * Challenge-mode version of the game intro screen, built from serialized game resources passed in
 * the fragment arguments. initModel reads those resources back, marks the model as a challenge and
 * seeds the best score. For signed-in users it also fetches the weekly challenge tickets on a
 * background thread and hands a successful reply back to the UI thread. prepareScore parses a JSON
 * score report, merges it into a per-user saved puzzle batch, records level completion, play time
 * and analytics, and keeps a ChallengeSummaryModel. promptSummary later navigates to that stored
 * model.
 */
package com.bellefen.development.magnustrainer.screens.gameintro

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.google.gson.Gson
import com.bellefen.development.magnustrainer.Ln
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.infrastructure.Tracker
import com.bellefen.development.magnustrainer.infrastructure.Tracking
import com.bellefen.development.magnustrainer.infrastructure.UniKot
import com.bellefen.development.magnustrainer.infrastructure.WHGameData
import com.bellefen.development.magnustrainer.models.GameData
import com.bellefen.development.magnustrainer.models.GameResources
import com.bellefen.development.magnustrainer.models.IGameResources
import com.bellefen.development.magnustrainer.screens.IOnBackPressed
import com.bellefen.development.magnustrainer.screens.Trans
import com.bellefen.development.magnustrainer.screens.gamesummary.BonusScoreType
import com.bellefen.development.magnustrainer.screens.gamesummary.ChallengeMetaData
import com.bellefen.development.magnustrainer.screens.gamesummary.ChallengeSummaryFragment
import com.bellefen.development.magnustrainer.screens.gamesummary.ChallengeSummaryModel
import com.bellefen.development.magnustrainer.screens.gamesummary.GameResult
import com.bellefen.development.magnustrainer.screens.gamesummary.GameScoreReport
import com.bellefen.development.magnustrainer.screens.gamesummary.NextBatchSaves
import com.bellefen.development.magnustrainer.screens.main.MainActivity
import com.bellefen.development.magnustrainer.screens.putSerializableAndLogAnyError
import com.bellefen.development.magnustrainer.services.GameLevelService
import com.bellefen.development.magnustrainer.services.ServiceResponse
import com.bellefen.development.magnustrainer.services.datamodels.ChallengeTicketResponse
import org.jetbrains.anko.doAsync

class ChallengeIntroFragment :
        GameIntroFragment(),
        IOnBackPressed {

    /**
     * Injection runs at construction, before any lifecycle override here can read injected
     * members.
     */
    init {
        TrainerApp.graph.inject(this)
    }

    override val fragmentStateName: String get() = Trans.Game.id

    companion object {
        private const val GAME_MODEL_KEY = "gameModel"

        /**
         * Stores the serializable form of the resources under GAME_MODEL_KEY, which initModel
         * reads back; a fragment created without this factory fails there on the non-null
         * assertion.
         */
        fun newInstance(gameModel: IGameResources, tracker: Tracker): ChallengeIntroFragment {
            return ChallengeIntroFragment().apply {
                arguments = Bundle().apply {
                    putSerializableAndLogAnyError(
                            GAME_MODEL_KEY,
                            gameModel.serializableGameResources(),
                            tracker
                    )
                }
            }
        }
    }

    override fun initModel() {
        // The cast assumes the stored object is a GameResources.
        gameModel = arguments!!.getSerializable(GAME_MODEL_KEY) as GameResources
        model.isChallenge = true
        // Starts from the saved best score for this game and level, or 0 when the level or its
        // data is missing.
        model.totalPuzzlesSolved.set(games.getGame(gameModel.gameIdentifier)
                .getLevel(gameModel.level)
                ?.data?.bestScore
                ?: 0)
        // -1 marks the weekly ticket count as not loaded; it stays -1 for guests and when the
        // request fails.
        model.ticketsThisWeek.set(-1)
        doAsync {
            if (!sessionTracker.isGuest) {
                val ticketsResponse: ServiceResponse<ChallengeTicketResponse> =
                        GameLevelService()
                                .getChallengeTickets()
                // Only a 200 reply with no error reaches the UI; any other reply is dropped
                // silently.
                if (ticketsResponse.statusCode == 200 && ticketsResponse.error == null) {
                    requireActivity().runOnUiThread(
                            ChallengeTicketsRunnable(this@ChallengeIntroFragment, ticketsResponse)
                    )
                }
            }
        }
    }

    /**
     * Re-runs initModel, which also starts the ticket fetch again, then swaps gameModel for fresh
     * GameData of the same game and level before the base class starts play.
     */
    override fun startGame() {
        initModel()
        gameModel = GameData(requireActivity(), gameModel.gameIdentifier, gameModel.level)
                .serializableGameResources()
        super.startGame()
    }

    /**
     * promptSummary navigates with whatever is held here, which is an empty default if
     * prepareScore never got as far as building a summary.
     */
    private var challengeSummaryModel = ChallengeSummaryModel()
    override fun prepareScore(result: String) {
        // The progress indicator stays on until promptSummary clears it.
        showProgress.set(true)
        try {
            val gameScoreReport: GameScoreReport =
                    Gson().fromJson(result, GameScoreReport::class.java)
            val tasksCompleted = gameScoreReport.completedTasks
            // Sums every TicketsWon bonus: bonuses of 2 and 3 give 5, and no such bonus gives 0.
            val tickets = gameScoreReport.bonusScores
                    .filter { it.type == BonusScoreType.TicketsWon }
                    .map { it.score }.sum()
            // Storage key per user, game and level for the saved puzzle batch
            val chunkKey =
                    "${Math.abs((sessionTracker.user?.id ?: "guest").hashCode())}${gameModel.gameIdentifier.id}TotalPuzzlesAttemptsKey${gameModel.level}"
            // With nothing saved yet, the batch starts at offsets 0, no attempts and
            // lastPuzzleIndex -1.
            val savedBatch: NextBatchSaves =
                    simpleStorage.load<NextBatchSaves>(chunkKey) ?: NextBatchSaves(0, 0, 0, -1)
            // Stays null when metadata is empty, of another kind or unparseable; the batch below
            // then keeps the saved values.
            var challengeMetaData: ChallengeMetaData? = null
            if (gameScoreReport.metadata.isNotEmpty()) {
                // Only the UniKot.ChallengeMetaData key is handled, and its object must be a JSON
                // string.
                val (key, obj) = charon.receivePackage(gameScoreReport.metadata)
                when (key) {
                    UniKot.ChallengeMetaData -> {
                        try {
                            challengeMetaData = Gson().fromJson(
                                    (obj as String),
                                    ChallengeMetaData::class.java
                            )
                        } catch (e: Exception) {
                            // A parse failure is logged but does not stop scoring.
                            tracker.logException(
                                    "Challenge Prep Score${Tracking.ExceptionKey.jsonError}",
                                    false,
                                    e
                            )
                        }

                    }
                    else -> Ln.e(
                            "CHALLENGE PREPARE SCORE",
                            "This type of metadata is not supported yet!"
                    )
                }
            } else Ln.e("CHALLENGE PREPARE SCORE", "Game Score Report had no metadata.")
            // Offsets and last index prefer the new metadata and otherwise keep the saved values,
            // while attempts always add up: 10 saved plus a report with 4 attempts gives 14.
            val nextBatchSaves = NextBatchSaves(
                    challengeMetaData?.offset ?: savedBatch.offset,
                    challengeMetaData?.nextOffset ?: savedBatch.nextOffset,
                    savedBatch.puzzlesSolvingAttempts + gameScoreReport.puzzleSolvingAttempts.size,
                    challengeMetaData?.lastPuzzleIndex ?: savedBatch.lastPuzzleIndex
            )
            // Saved before the completion steps, so a later exception still leaves the batch
            // updated.
            simpleStorage.save(nextBatchSaves, chunkKey)
            challengeSummaryModel =
                    ChallengeSummaryModel(
                            gameModel.level,
                            gameModel.gameIdentifier,
                            tasksCompleted,
                            tickets,
                            model.totalPuzzlesSolved.item,
                            model.ticketsThisWeek.item
                    )
            // Records the level as a success with the summary's puzzlesSolved added to the stored
            // best score, together with the tickets won.
            games.completeLevel(
                    gameModel.gameIdentifier,
                    gameModel.level,
                    GameResult.Success.type,
                    0,
                    challengeSummaryModel.puzzlesSolved + model.totalPuzzlesSolved.item,
                    true,
                    tickets
            )
            managePuzzleSolvingAttempts(gameScoreReport.puzzleSolvingAttempts)
            val gameSeconds: Long =
                    (activity as MainActivity).run {
                        val temp = playTimeInMs / 1000
                        playTimeInMs = 0
                        theoryTimeInMs = 0
                        startGameTheory = null
                        temp
                    }
            // Seconds are narrowed to Int for the session record.
            whaleHunter.currentSession.games.add(
                    WHGameData(
                            gameModel.gameIdentifier.id,
                            gameModel.level,
                            gameScoreReport.result.type,
                            gameSeconds.toInt()
                    )
            )

            // Parameters for the completed-challenge analytics event, logged after the crash key
            // marks the game completed.
            val param = Bundle()
            param.putString(Tracking.Param.game, gameModel.gameIdentifier.toString())
            param.putInt(Tracking.Param.level, gameModel.level)
            param.putInt(Tracking.Param.puzzlesPlayed, gameScoreReport.puzzleSolvingAttempts.size)
            param.putLong(Tracking.Param.challengePlayTime, gameSeconds)
            param.putInt(Tracking.Param.puzzlesSolved, tasksCompleted)
            param.putInt(Tracking.Param.ticketsEarned, tickets)
            tracker.setCrashlyticsKey(Tracking.EventKey.gameStatus, Tracking.Param.completed)
            tracker.logEvent(Tracking.EventKey.completedChallenge, param)
        } catch (e: Exception) {
            // Any failure above ends up here; challengeSummaryModel then keeps its earlier value,
            // which promptSummary still shows.
            tracker.logException(
                    "Challenge Intro Fragment prepareScoring game: ${gameModel.gameIdentifier.name}, level ${gameModel.level}${Tracking.ExceptionKey.jsonError}",
                    true,
                    e
            )
        }
    }

    override fun promptSummary() {
        // Not added to the back stack, so going back from the summary skips this intro.
        navigate(ChallengeSummaryFragment.newInstance(challengeSummaryModel), addToBackStack = false)
        showProgress.set(false)
    }

    /**
     * Opens the contest page in whichever app handles ACTION_VIEW for that URI.
     */
    override fun contestDetails() {
        startActivity(
                Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse("https://trainer.example/wpc")
                }
        )
    }

    /**
     * Always returns false, so this fragment never claims the back press.
     */
    override fun onBackPressed() = false
}
