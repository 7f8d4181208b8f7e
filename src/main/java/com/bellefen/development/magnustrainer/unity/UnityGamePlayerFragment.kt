/*
 * Hosts a shared Unity player as a game screen and turns overlay taps and back presses into game
 * messages, lives and results. setupUI must run before anything else, since onCreateView and
 * prepareLaunch use the player and the UI it sets. prepareLaunch keeps the setup JSON, and the
 * next onCreateView sends it to the game through charon. Two flags on the UI, hasClicked and
 * doActionOnce, let each restart or quit act only once. isNextOnStack clears both flags.
 */
package com.bellefen.development.magnustrainer.unity

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bellefen.development.magnustrainer.Ln
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.extensions.completionProtocol
import com.bellefen.development.magnustrainer.infrastructure.Charon
import com.bellefen.development.magnustrainer.infrastructure.TheoryOrigin
import com.bellefen.development.magnustrainer.infrastructure.Tracking
import com.bellefen.development.magnustrainer.infrastructure.UniKot
import com.bellefen.development.magnustrainer.models.GameIdentifier
import com.bellefen.development.magnustrainer.models.Games
import com.bellefen.development.magnustrainer.screens.BaseFragment
import com.bellefen.development.magnustrainer.screens.IOnBackPressed
import com.bellefen.development.magnustrainer.screens.Trans
import com.bellefen.development.magnustrainer.screens.gamesummary.GameResult
import com.bellefen.development.magnustrainer.screens.lostalllives.LostAllLivesFragment
import com.bellefen.development.magnustrainer.screens.main.MainActivity
import com.bellefen.development.magnustrainer.screens.theoryintro.TheoryIntroFragment
import com.unity3d.player.UnityPlayer

import javax.inject.Inject
import javax.inject.Named

import org.jetbrains.anko.AnkoContext

class UnityGamePlayerFragment : BaseFragment(), IOnBackPressed {

    init {
        TrainerApp.graph.inject(this)
    }

    private lateinit var unityLayout: View
    private lateinit var unityUI: UnityGamePlayerFragmentUI
    private lateinit var unityPlayer: UnityPlayer

    @Inject @field:Named(value = "games") lateinit var games: Games
    @Inject @field:Named(value = "charon") lateinit var charon: Charon

    private var gameId: GameIdentifier? = null
    private var level: Int? = 0
    var inGame = false
    private var gameString: String? = null
    override val fragmentStateName: String
        get() = Trans.Game.id

    /**
     * Only the first call takes effect, so the player and UI are never swapped later. The UI gets
     * gameId and level as they are at that moment.
     */
    fun setupUI(up: UnityPlayer) {
        if (this::unityUI.isInitialized) {
            return
        }
        unityPlayer = up
        unityUI = UnityGamePlayerFragmentUI(unityPlayer, gameId, level)
    }

    /**
     * Needs setupUI first, or reading the lateinit unityPlayer throws. The JSON waits until the
     * next onCreateView.
     */
    fun prepareLaunch(gameId: GameIdentifier, level: Int, json: String?) {
        this.gameId = gameId
        this.level = level
        unityPlayer.visibility = View.VISIBLE
        unityPlayer.requestFocus()

        gameString = json
    }

    override fun onCreateView(inflater:
                              LayoutInflater,
                              container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // The layout is built once and reused each time the view is created again.
        if(!this::unityLayout.isInitialized) {
            unityLayout = unityUI.createView(AnkoContext.create(requireActivity(), this))
        }

        unityUI.resetOverlay(this)

        // Clearing after sending means a second onCreateView does not set the game up again.
        gameString?.let {
            charon.createAndSendPackage(it, UniKot.GameSetup)
            gameString = null
        }

        return unityLayout
    }

    override fun isNextOnStack(fromFragment: BaseFragment, steps: Int, data: Bundle?) {
        super.isNextOnStack(fromFragment, steps, data)

        // Clearing both guards here lets the overlay buttons act again when this screen comes back
        // to the top.
        unityUI.hasClicked = false
        unityUI.doActionOnce = false
    }

    fun exitLesson() {
        this.popGroup(Trans.Theory.id)
    }

    fun requestLesson(lessonId: Int) {
        // An unknown lesson id gives a null model, so nothing is navigated.
        theoryManager.getTheoryModel(lessonId)?.let {
            val progress = theoryManager.getLesson(lessonId)
            val fragment = TheoryIntroFragment()
            fragment.origins = TheoryOrigin.RajasRiddle
            fragment.documentId = lessonId
            fragment.lessonProgress = progress
            fragment.theoryDocumentModel = it
            navigate(fragment, false, false, false)
        }

    }

    private fun restartGame(isOverridden: Boolean = false) {
        Ln.e("OVERLAY", "Restart game, override $isOverridden")
        // With no plays left, the player goes to the lost-all-lives screen and no life is taken.
        // hasClicked is cleared so a later tap can act.
        if (!lives.canPlay) {
            navigate(LostAllLivesFragment.newInstance(), true, false, false)
            unityUI.hasClicked = false
        } else {
            // An overridden restart costs no life and records no failed level.
            if (!isOverridden) {
                lives.loseLife()
                registerLoss()
            }
            tracker.logEvent(Tracking.EventKey.restartGame)
            unityUI.restartGame(this)
            charon.createAndSendPackage("", UniKot.RestartGame)
        }
    }

    fun displayQuitRestart(_isRestart: Boolean, overrideQuitRestart: Boolean) {

        // Ignores repeat taps until hasClicked is cleared by showQor below,
        // hideQor(resetHasClicked), isNextOnStack or the lost-lives path.
        if (unityUI.hasClicked) {
            return
        }
        unityUI.hasClicked = true
        unityUI.layout.bringToFront()
        Ln.e("OVERLAY", "display QR, unityUI.isRestart: $_isRestart, override $overrideQuitRestart")

        if(_isRestart) {
            tracker.logEvent(Tracking.EventKey.restartGameClick)
        } else {
            tracker.logEvent(Tracking.EventKey.exitGameClick)
        }

        // Members and overridden calls skip the confirm step and act at once. A restart here costs
        // no life, but quitting still does.
        if (overrideQuitRestart || sessionTracker.isMember) {
            if(_isRestart) {
                restartGame(true)
            } else {
                abortGame()
            }
        }

        unityUI.setRestart(_isRestart, this)

        if (overrideQuitRestart || sessionTracker.isMember) {
            unityUI.hideQor()
        } else {
            unityUI.showQor()
            // The overlay's buttons act only while hasClicked is clear, so the shown overlay takes
            // the player's tap.
            unityUI.hasClicked = false
        }
    }

    private fun abortGame() {
        Ln.e("OVERLAY", "Quit game")
        tracker.logEvent(Tracking.EventKey.exitGame)
        registerLoss()
        lives.loseLife()
        (activity as? MainActivity)?.exitGame()
    }

    private fun registerLoss() {
        // Throws if no game was launched, because gameId is forced non-null. A null level counts
        // as 0. The failure is recorded with all scores at zero.
        games.completeLevel(gameId!!, level ?: 0, GameResult.Failed.type, 0, 0, false, 0, activity?.completionProtocol)
    }

    fun restartOrAbort() {
        // The first confirm wins, so a double tap does not restart twice or take two lives.
        if (unityUI.doActionOnce) {
            return
        }
        unityUI.doActionOnce = true

        if(unityUI.isRestart){
            // Called with no override, so this restart costs a life.
            restartGame()
        } else {
            abortGame()
        }
    }

    /**
     * The quit overlay's decline button: the player keeps playing, so the overlay closes and can be
     * used again; quitting goes the way the confirm button goes.
     */
    fun quitGame(quit: Boolean) {
        if (quit) confirmGameAction() else unityUI.hideQor(resetHasClicked = true)
    }

    /**
     * The quit overlay's confirm button: restarts or quits the game, as the overlay was shown for.
     */
    fun confirmGameAction() {
        restartOrAbort()
    }

    /**
     * Sends GameStart after the delay, 1200 ms by default, on the looper of the calling thread.
     */
    fun gameReady(delay: Long = 1200) {
        Handler().postDelayed({
            charon.createAndSendPackage("", UniKot.GameStart, false)
        }, delay)
    }

    fun gameReallyReady() {
        unityUI.gameReallyReady()
    }

    override fun onBackPressed(): Boolean {
        // While in game, back closes the overlay or pauses the game instead of leaving
        if (inGame) {

            // A true result means an open overlay was closed, so the press ends there.
            if (unityUI.hideQor(0, true)) {
                return true
            }

            charon.createAndSendPackage("", UniKot.GamePause)
        }
        // Returns true so the back press stays on this screen while in game. Outside a game it
        // returns false and leaves the press to the caller.
        return inGame
    }

    fun getGameBackground(): Drawable? {
        // Null until prepareLaunch has set a game.
        return gameId?.let {
            categoryManager.getBackgroundDrawable(it, requireActivity())
        }
    }

}
