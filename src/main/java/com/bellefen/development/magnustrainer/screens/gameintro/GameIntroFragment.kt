/*
 * Shows the intro of one game level, launches that level through a UnityActivity, and turns the
 * JSON report that comes back into a summary. newInstance stores the serialized game resources and
 * the origin screen in the arguments. onCreateView runs initModel to read them into gameModel,
 * then fills the dialog bubble with the goal and description text. startGame hides the intro,
 * shows progress and sends a JSON level payload to the activity. prepareScore later parses the
 * result into summaryModel, records the level, submits puzzle attempts and logs tracking, and
 * promptSummary navigates to the summary with that model.
 */
package com.bellefen.development.magnustrainer.screens.gameintro

import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.gson.Gson
import com.bellefen.development.magnustrainer.BuildConfig
import com.bellefen.development.magnustrainer.Ln
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.extensions.completionProtocol
import com.bellefen.development.magnustrainer.infrastructure.Binder
import com.bellefen.development.magnustrainer.infrastructure.Charon
import com.bellefen.development.magnustrainer.infrastructure.GameScoring
import com.bellefen.development.magnustrainer.infrastructure.PuzzleBatch
import com.bellefen.development.magnustrainer.infrastructure.Tracker
import com.bellefen.development.magnustrainer.infrastructure.Tracking
import com.bellefen.development.magnustrainer.infrastructure.UniKotGameLevelData
import com.bellefen.development.magnustrainer.infrastructure.WHGameData
import com.bellefen.development.magnustrainer.models.EnvSetup
import com.bellefen.development.magnustrainer.models.GameIdentifier
import com.bellefen.development.magnustrainer.models.GameLevelModel
import com.bellefen.development.magnustrainer.models.GameResources
import com.bellefen.development.magnustrainer.models.Games
import com.bellefen.development.magnustrainer.models.IGameResources
import com.bellefen.development.magnustrainer.models.PuzzleBatchModel
import com.bellefen.development.magnustrainer.screens.BaseFragment
import com.bellefen.development.magnustrainer.screens.IOnBackPressed
import com.bellefen.development.magnustrainer.screens.Trans
import com.bellefen.development.magnustrainer.screens.gamesummary.BonusScoreType
import com.bellefen.development.magnustrainer.screens.gamesummary.GameResult
import com.bellefen.development.magnustrainer.screens.gamesummary.GameScoreReport
import com.bellefen.development.magnustrainer.screens.gamesummary.GameSummaryFragment
import com.bellefen.development.magnustrainer.screens.gamesummary.GameSummaryModel
import com.bellefen.development.magnustrainer.screens.gamesummary.PuzzleBatchBody
import com.bellefen.development.magnustrainer.screens.gamesummary.PuzzleSolvingAttempt
import com.bellefen.development.magnustrainer.screens.main.MainActivity
import com.bellefen.development.magnustrainer.screens.main.UnityActivity
import com.bellefen.development.magnustrainer.screens.putSerializableAndLogAnyError
import com.bellefen.development.magnustrainer.screens.shared.MagnusDialogBubbleModel
import org.jetbrains.anko.AnkoContext
import java.util.Date
import javax.inject.Inject
import javax.inject.Named

/**
 * Open, so subclasses can replace model, initModel, startGame, contestDetails, prepareScore and
 * promptSummary.
 */
open class GameIntroFragment : BaseFragment(), IOnBackPressed {

    @Inject
    @Named("charon")
    lateinit var charon: Charon

    /**
     * Used to look up the level's saved best score and streak, and to record a finished level.
     */
    @Inject
    @Named("games")
    lateinit var games: Games

    /**
     * Shared with GameIntroUI; startGame sets it to true, and isNextOnStack sets it back to false.
     */
    var hideIntro = Binder(false)
    /**
     * startGame and prepareScore set it to true; only promptSummary clears it, after the
     * navigation call.
     */
    var showProgress = Binder(false)
    /**
     * simpleStorage key for whether the info button has ever been pressed; clickedOnInfoButton
     * writes it and initModel reads it.
     */
    private val HAS_CLICKED_KEY = "HasClickedInfoButton"

    companion object {
        private const val GAME_MODEL_KEY = "gameModel"
        private const val FROM_SCREEN_KEY = "FROM_SCREEN_KEY"

        fun newInstance(gameModel: IGameResources, fromScreen: String, tracker: Tracker): GameIntroFragment {
            return GameIntroFragment().apply {
                // Inside apply, arguments is assigned here before the next line adds the origin
                // screen to the same bundle.
                arguments = Bundle().putSerializableAndLogAnyError(GAME_MODEL_KEY, gameModel.serializableGameResources() , tracker)
                arguments?.putString(FROM_SCREEN_KEY, fromScreen)
            }
        }
    }


    init {
        // Injection runs at construction, so charon and games are set before any lifecycle
        // callback uses them.
        TrainerApp.graph.inject(this)
    }

    override val useDefaultTransitionAnimation: Boolean get() {
        return false
    }


    /**
     * Set only in initModel; isValid, getGameId, getLevel and the other users throw
     * UninitializedPropertyAccessException if they run before it.
     */
    protected lateinit var gameModel: GameResources


    /**
     * Replaced by prepareScore; if parsing throws before the assignment, promptSummary still
     * navigates with the previous value.
     */
    protected var summaryModel = GameSummaryModel()

    internal open val model: GameIntroModel by lazy {
        GameIntroModel()
    }

    private val bubbleDialogModel: MagnusDialogBubbleModel by lazy {
        MagnusDialogBubbleModel()
    }

    /**
     * Lazy and built from the same model, bubble and binders, so later set calls on those objects
     * update the created view.
     */
    private val gameIntroUI: GameIntroUI by lazy {
        GameIntroUI(model, bubbleDialogModel, hideIntro, showProgress)
    }

    override val fragmentStateName: String get() = Trans.Game.id

    open fun initModel() {
        // arguments!! throws if the fragment was built without arguments, and the cast throws if
        // the stored object is not a GameResources.
        gameModel = arguments!!.getSerializable(GAME_MODEL_KEY) as GameResources

        val game = games.getGame(gameModel.gameIdentifier)
        // A level that getLevel cannot find yields null, and both best values then fall back to 0.
        val level: GameLevelModel? = game.getLevel(gameModel.level)

        model.apply {
            bestScore = level?.data?.bestScore ?: 0
            bestStreak = level?.data?.bestStreak ?: 0

            // A missing stored flag counts as not clicked.
            hasClickedInfoButton.set(simpleStorage.load<Boolean>(
                    keyName = HAS_CLICKED_KEY) ?: false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs once per fragment creation, before the view exists.
        trackWhereTheUserCameFrom()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Must come first: everything below reads gameModel.
        initModel()

        bubbleDialogModel.showMagnus = true

        bubbleDialogModel.title.set(resources.getString(R.string.IntroScreenGoal))

        // A goal number of null or -1 shows the string as is; for example, a template "Reach %d"
        // with goal 5 becomes "Reach 5".
        val goalText = when (gameModel.goalNumber) {
            null, -1 -> resources.getString(gameModel.goalString)
            else -> formatGoalString(resources.getString(gameModel.goalString), gameModel.goalNumber)
        }

        bubbleDialogModel.goalText.set(goalText)

        bubbleDialogModel.description.set(resources.getString(gameModel.introString))

        return gameIntroUI.createView(AnkoContext.create(requireActivity(), this))
    }

    override fun onStart() {
        super.onStart()
        stopBlocking()
    }

    /**
     * The flag is saved only on the first press, but the model is always set to true and the info
     * screen always opens.
     */
    fun clickedOnInfoButton() {

        val hasClicked = model.hasClickedInfoButton.get()

        if (!hasClicked) {
            simpleStorage.save(true, HAS_CLICKED_KEY)
        }

        model.hasClickedInfoButton.set(true)

        navigateToInfoScreen()
    }

    fun isValid(): Boolean = gameModel.isValid

    fun getGameId(): GameIdentifier = gameModel.gameIdentifier

    fun getLevel(): Int = gameModel.level

    /**
     * The intro is hidden and the tracking keys are set before the payload is built, so a failure
     * below still leaves the intro hidden with progress showing.
     */
    open fun startGame() {

        hideIntro.set(true)
        showProgress.set(true)

        val params = Bundle()
        params.putString(Tracking.Param.game, gameModel.gameIdentifier.toString())
        params.putInt(Tracking.Param.level, gameModel.level)

        tracker.setCrashlyticsKey(Tracking.EventKey.crashlyticsGame, gameModel.gameIdentifier.toString())
        tracker.setCrashlyticsKey(Tracking.EventKey.crashlyticsLevel, gameModel.level)

        tracker.setCrashlyticsKey(Tracking.EventKey.gameStatus, Tracking.Param.preparing)

        tracker.logEvent(Tracking.EventKey.startGame, params)
        try {
            var loadedLanguageString = simpleStorage.load<String>("DefaultLanguage")

            // Any stored language missing from TRANSLATION_ARRAY, including null, is replaced by
            // en and saved; the second branch only catches null or empty when the array itself
            // lists such a value.
            if(!BuildConfig.TRANSLATION_ARRAY.contains(loadedLanguageString)){
                loadedLanguageString = "en"
                simpleStorage.save("en", "DefaultLanguage")
            } else if (loadedLanguageString.isNullOrEmpty()) {
                loadedLanguageString = "en"
                simpleStorage.save("en", "DefaultLanguage")
            }

            // The payload carries the game id, level, both raw spec strings, the production flag
            // and the language code.
            val json = Gson().toJson(UniKotGameLevelData(
                    gameModel.gameIdentifier.id,
                    gameModel.level,
                    gameModel.gameSpec,
                    gameModel.scoringSpec,
                    EnvSetup.isProd(), loadedLanguageString!!))

            (activity as? UnityActivity)?.apply {
                // startTime is stamped before launchUnity; none of this runs when the activity is
                // not a UnityActivity.
                startTime = Date()
                launchUnity(this@GameIntroFragment, false, json)
                sendSoundSetup()
            }
        } catch (e: Exception) {
            // Any exception while building or launching is logged with the game id and level, and
            // the method returns without launching.
            tracker.logException("Game Intro Fragment startGame ${gameModel.gameIdentifier.id}, ${gameModel.level}${Tracking.ExceptionKey.jsonError}", true, e)
        }
    }

    open fun contestDetails() {
    }

    /**
     * Receives the game's JSON result; the steps below run in order, and an exception stops at
     * that step with earlier effects kept.
     */
    open fun prepareScore(result: String) {
        showProgress.set(true)
        try {
            val whGameResult = Gson().fromJson(result, GameScoreReport::class.java)

            val gsPrefs = Gson().fromJson<GameScoring>(gameModel.scoringSpec, GameScoring::class.java)

            val randomOrderTasks = gsPrefs.t == 1
            val level = gameModel.level
            val game = gameModel.gameIdentifier
            val baseScore = whGameResult.baseScore
            val bonusScores = whGameResult.bonusScores
            val oldBestScore = model.bestScore
            val tasks = whGameResult.completedTasks
            // Goals s1, s2 and s3, in that order; with goals 5, 10 and 15 and 12 completed tasks,
            // starsReached is 2.
            val bestScoreList = mutableListOf(gsPrefs.s1, gsPrefs.s2, gsPrefs.s3)
            val success = whGameResult.result == GameResult.Success
            // A star for each goal of the level's scoring spec that the completed tasks reach.
            val starsReached = bestScoreList.count { tasks >= it }

            summaryModel = GameSummaryModel(
                    level,
                    game,
                    baseScore,
                    bonusScores,
                    oldBestScore,
                    randomOrderTasks,
                    tasks,
                    bestScoreList,
                    success,
                    starsReached)

            val gameResultType = whGameResult.result.type

            // Stars and final score come from GameSummaryModel itself, not from the values
            // computed above.
            val summaryStars = summaryModel.stars
            val summaryFinalScore = summaryModel.finalScore

            // Completion is recorded with save = false and 0 tickets, using the stars and final
            // score of the new summary.
            games.completeLevel(game, level, gameResultType, summaryStars, summaryFinalScore, save = false, tickets = 0, activity?.completionProtocol)

            managePuzzleSolvingAttempts(whGameResult.puzzleSolvingAttempts)

            // The cast throws when the activity is not a MainActivity; the catch then skips the
            // session and tracking steps, while the level completion and attempt submission above
            // have already run.
            val mainActivity = activity as MainActivity

            // Milliseconds become whole seconds, e.g. 90500 becomes 90; the timers are then reset
            // so the next game counts from zero.
            val timePlayed = mainActivity.playTimeInMs / 1000
            mainActivity.playTimeInMs = 0
            mainActivity.theoryTimeInMs = 0
            mainActivity.startGameTheory = null

            val wh = whaleHunter
            wh.currentSession.games.add(WHGameData(gameModel.gameIdentifier.id, level, gameResultType, timePlayed.toInt()))

            val params = Bundle()
            params.putString(Tracking.Param.game, gameModel.gameIdentifier.toString())
            params.putInt(Tracking.Param.level, gameModel.level)
            params.putInt(Tracking.Param.stars, summaryModel.stars)
            params.putInt(Tracking.Param.score, summaryModel.finalScore)
            params.putInt(Tracking.Param.result, whGameResult.result.type)
            // True only when the new final score is strictly higher than the best score read in
            // initModel.
            params.putBoolean(Tracking.Param.newBestScore, summaryModel.finalScore > summaryModel.oldBestScore)


            tracker.setCrashlyticsKey(Tracking.EventKey.gameStatus, Tracking.Param.completed)

            tracker.logEvent(Tracking.EventKey.completedLevel, params)
        } catch (e: Exception) {
            tracker.logException("Game Intro Fragment prepareScoring game: ${gameModel.gameIdentifier.name}, level ${gameModel.level}${Tracking.ExceptionKey.jsonError}", true, e)
        }
    }

    internal fun managePuzzleSolvingAttempts(psa: List<PuzzleSolvingAttempt>) {
        // A missing user id falls back to a fixed string, so the hashed id below is always
        // computed.
        val userId = sessionTracker.user?.id ?: "NotEligible"

        // Guests and games with no attempts skip the batch, and the reason is only logged.
        if (psa.isNotEmpty() && !sessionTracker.isGuest) {
            try {

                // The body holds the game id, the absolute hash of the user id, the current time
                // in milliseconds and a copy of the attempts.
                val body = Gson().toJson(
                        PuzzleBatchBody(gameModel.gameIdentifier.id, Math.abs(userId.hashCode()), Date().time, psa.toMutableList()))

                // The batch is saved before it is submitted.
                PuzzleBatchModel(PuzzleBatch(body)).also {
                    it.save()
                    it.submit()
                }

            } catch (e: Exception) {
                tracker.logException("To JSON batched puzzle attempts:", false, Throwable("${e}, to json error with: $psa"))
            }
        } else {
            Ln.i("PSA", if (sessionTracker.isGuest) "User is guest, not saving these puzzle solving attempts." else "No puzzle solving attempt for this game.")
        }
    }

    /**
     * Navigates with whatever summaryModel holds at that moment, then hides the progress
     * indicator.
     */
    open fun promptSummary() {
        navigate(GameSummaryFragment.newInstance(summaryModel), navRail = false)
        showProgress.set(false)
    }

    /**
     * A null goal returns the template unchanged; otherwise String.format inserts the number and
     * throws if the template cannot take it.
     */
    private fun formatGoalString(goalTemplate: String, goal: Int?): String {
        var goalString = goalTemplate

        if (goal != null) {
            goalString = String.format(goalString, goal)
        }

        return goalString
    }

    private fun navigateToInfoScreen() {
        navigate(GameInfoFragment.newInstance(gameModel, tracker))
    }

    /**
     * The layered background is chosen by the current game identifier.
     */
    fun getBackgroundDrawable(): LayerDrawable =
            categoryManager.getBackgroundDrawable(gameModel.gameIdentifier, requireActivity())

    fun openRelatedLessons() {
    }

    override fun onBackPressed(): Boolean = false

    /**
     * Calls the base handling first, then shows the intro again and prints the activity's stack
     * under the tag GIF.
     */
    override fun isNextOnStack(fromFragment: BaseFragment, steps: Int, data: Bundle?) {
        super.isNextOnStack(fromFragment, steps, data)
        // Back on top after a quit game: the intro that startGame hid shows again.
        hideIntro.set(false)
        (activity as MainActivity).printStack("GIF")
        Ln.e("GIF isDetached", this.isDetached.toString())
    }

    /**
     * Logs game_intro with the member flag and the origin screen; the origin is null when the
     * arguments carry no FROM_SCREEN_KEY.
     */
    private fun trackWhereTheUserCameFrom() {
        // ChallengeIntroFragment.newInstance stores no origin; its intro is tracked without one.
        val fromScreen = arguments?.getString(FROM_SCREEN_KEY)
        val params = Bundle()
        params.putBoolean("member", sessionTracker.isMember)
        params.putString("from_screen", fromScreen)

        tracker.logEvent("game_intro", params)
    }

}
