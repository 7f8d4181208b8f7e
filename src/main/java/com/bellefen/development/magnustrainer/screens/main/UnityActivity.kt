/*
 * Hosts an embedded Unity player inside a fragment and relays lifecycle, memory, focus and key
 * events to it. onCreate builds the player and its fragment. launchUnity then shows the fragment,
 * and quitUnity pops it, sends Limbo through charon and hides the player. Unity calls back through
 * unityCheck, acknowledgeDataSent and receivePackage. unityCheck quits Unity once and then sets
 * initialUnityDoneQuitting, which later launches bind to so the player resumes. Play time is
 * measured from startTime minus the time spent in theory lessons.
 */
package com.bellefen.development.magnustrainer.screens.main

import android.content.ComponentCallbacks2
import android.content.res.Configuration
import android.graphics.PixelFormat
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import com.google.gson.Gson
import com.bellefen.development.magnustrainer.Ln
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.Utils
import com.bellefen.development.magnustrainer.infrastructure.Binder
import com.bellefen.development.magnustrainer.infrastructure.Charon
import com.bellefen.development.magnustrainer.infrastructure.JanHelge
import com.bellefen.development.magnustrainer.infrastructure.SoundManager
import com.bellefen.development.magnustrainer.infrastructure.Tracking
import com.bellefen.development.magnustrainer.infrastructure.UniKot
import com.bellefen.development.magnustrainer.infrastructure.UniKotQuitRestart
import com.bellefen.development.magnustrainer.infrastructure.UniKotSoundSetup
import com.bellefen.development.magnustrainer.infrastructure.WHGameData
import com.bellefen.development.magnustrainer.screens.gameintro.GameIntroFragment
import com.bellefen.development.magnustrainer.screens.gamesummary.GameResult
import com.bellefen.development.magnustrainer.unity.UnityGamePlayerFragment
import com.unity3d.player.UnityPlayer
import java.lang.ref.WeakReference
import java.util.Date
import java.util.Timer
import javax.inject.Inject
import javax.inject.Named
import kotlin.concurrent.schedule
import org.jetbrains.anko.doAsync

abstract class UnityActivity: JanHelge()
{
    protected var unityIsPlaying = false
    /**
     * The setter copies the value into unityFragment.inGame only once unityFragment is
     * initialized, so setting it before prepareUnity has run does not touch an uninitialized
     * lateinit.
     */
    protected var unityGameHasLoaded = false
        set(newValue) {
            if (::unityFragment.isInitialized) unityFragment.inGame = newValue
            field = newValue
        }

    internal lateinit var mUnityPlayer: UnityPlayer
    internal lateinit var unityFragment        : UnityGamePlayerFragment
    /**
     * Held weakly, so every use goes through get() and its work is skipped if the launching
     * fragment is gone.
     */
    internal var launcherFragment    : WeakReference<GameIntroFragment>? = null
    /**
     * Play time is now minus startTime minus theoryTimeInMs: with startTime 0, now 120000 and
     * 20000 ms of theory, 100000 ms is added to playTimeInMs, which is 100 seconds.
     */
    var startTime: Date = Date()
    var playTimeInMs: Long = 0
    var theoryTimeInMs: Long = 0
    var startGameTheory: Date? = null

    @field:[Inject Named("charon")]
    lateinit var charon: Charon

    @field:[Inject Named("soundManager")]
    lateinit var soundManager: SoundManager

    fun launchUnity(launchingContainer: GameIntroFragment? = null, firstRun: Boolean = false, gameJson: String? = null)
    {
        // Reset first, so the fragment's inGame stays false until the GameReallyReady package sets
        // it true.
        unityGameHasLoaded = false
        mUnityPlayer.resume()
        unityIsPlaying = true

        launcherFragment = WeakReference(launchingContainer)

        if (!firstRun) {
            // Resumes the player once the initial quit started from unityCheck reports done.
            initialUnityDoneQuitting.bind { done -> if (done) mUnityPlayer.resume() }

            this.window.setFormat(PixelFormat.RGBX_8888)

            // Reads Unity's hide_status_bar setting, defaulting to true, to choose the fullscreen
            // theme.
            if (mUnityPlayer.getSettings().getBoolean("hide_status_bar", true)) {
                this.setTheme(android.R.style.Theme_NoTitleBar_Fullscreen)
            }

            launcherFragment?.get()?.let {
                unityFragment.prepareLaunch(it.getGameId(), it.getLevel(), gameJson)
                // On the back stack, as on the first run, so quitUnity's onBackPressed pops it.
                it.navigate(unityFragment, true, false, false)
            }
        } else {
            // On the first run the fragment is added straight to fragment_container with a back
            // stack entry named fragmentStateName, so quitUnity's onBackPressed can remove it.
            supportFragmentManager.beginTransaction().add(R.id.fragment_container, unityFragment, unityFragment.fragmentStateName).addToBackStack(unityFragment.fragmentStateName).commit()
        }
    }

    fun startGame()
    {
        launcherFragment?.get()?.startGame()
    }

    fun exitGame()
    {
        launcherFragment?.get()?.let {
            it.showProgress.set(true)
            // The finished game is recorded in the session as Failed with whole seconds played,
            // and the three timing fields are then reset for the next game.
            playTimeInMs += Date().time - startTime.time - theoryTimeInMs
            val timePlayedInSeconds = playTimeInMs / 1000

            it.whaleHunter.currentSession.games.add(WHGameData(it.getGameId().id, it.getLevel(), GameResult.Failed.type, timePlayedInSeconds.toInt()))
            playTimeInMs = 0
            theoryTimeInMs = 0
            startGameTheory = null
        }

        // quitUnity runs off the main thread here; it posts its own UI work through runOnUiThread.
        doAsync {
            quitUnity { launcherFragment?.get()?.showProgress?.set(false) }
        }
    }

    internal fun quitUnity(callback: () -> Unit = {})
    {
        unityIsPlaying = false
        unityGameHasLoaded = false

        // A failing onBackPressed is only logged as unityQuitErrorBack, so the Limbo package and
        // hiding the player still happen.
        runOnUiThread {
            this.setTheme(R.style.AppTheme)
            try
            {
                onBackPressed()
            }
            catch (e: Exception)
            {
                tracker.logException(Tracking.ExceptionKey.unityQuitErrorBack, true, e)
            }

            charon.createAndSendPackage("", UniKot.Limbo, firstContact = false)

            mUnityPlayer.setVisibility(View.INVISIBLE)
            reactivateNavigationBar()
        }
        // The callback runs on the Timer's own thread 300 ms after scheduling, not on the UI
        // thread, and the timer cancels itself inside the task.
        val timer = Timer()
        timer.schedule(300) { timer.cancel(); callback() }
    }

    fun reactivateNavigationBar()
    {
    }

    private fun prepareUnity()
    {
        // The player is built with this activity and handed to the fragment, starting invisible;
        // since onCreate calls this, every later lifecycle override can use mUnityPlayer.
        mUnityPlayer = UnityPlayer(this)
        unityFragment = UnityGamePlayerFragment()

        unityFragment.setupUI(mUnityPlayer)
        mUnityPlayer.setVisibility(View.INVISIBLE)
    }

    /**
     * Starts false and is set true only by the callback of the quit started in unityCheck.
     */
    val initialUnityDoneQuitting = Binder(false)

    fun sendSoundSetup()
    {
        try
        {
            // The three sound flags are serialized to UniKotSoundSetup JSON; any failure is logged
            // under jsonError instead of thrown.
            val soundSettingJson = Gson().toJson(UniKotSoundSetup(soundManager.soundOn, soundManager.fxOn, soundManager.vibrationOn))
            charon.createAndSendPackage(soundSettingJson, UniKot.SoundSetup, false)
        }
        catch (e: Exception)
        {
            tracker.logException("UniKotSoundSetup " + Tracking.ExceptionKey.jsonError, true, e)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        prepareUnity()
    }

    override fun onDestroy()
    {
        // Kill is sent to Unity before the activity's own teardown.
        charon.createAndSendPackage("", UniKot.Kill, false)

        super.onDestroy()
    }

    fun kill()
    {
        // Failures while quitting Unity are logged and otherwise ignored
        try
        {
            // Exceptions from quit() are logged as non-fatal unityQuitError and not rethrown.
            if (mUnityPlayer != null) { mUnityPlayer.quit() };
        }
        catch (e: Exception)
        {
            val errorMessage = "App was in background and restarted. UnityActivity.kill crapped out but we ignore it. " + e
            Ln.e("UNITY KILL", errorMessage)
            tracker.logException(Tracking.ExceptionKey.unityQuitError, false, Throwable(errorMessage))
        }
    }

    override fun onResume()
    {
        super.onResume()
        // The player is resumed only while a game is playing; otherwise the navigation bar is
        // reactivated.
        if (unityIsPlaying) { mUnityPlayer.resume() }
        else { reactivateNavigationBar() }
        Utils.SoftKeyboardWorkaround(this).addListener()
    }

    override fun onPause()
    {
        super.onPause()

        // Pausing the player is done on the main thread, before any later resume.
        mUnityPlayer.pause()

        Utils.SoftKeyboardWorkaround(this).removeListener()
    }

    override fun onLowMemory()
    {
        super.onLowMemory()
        mUnityPlayer.lowMemory()
    }

    override fun onTrimMemory(level: Int)
    {
        super.onTrimMemory(level)
        // Only the critical trim level is forwarded to Unity as low memory.
        if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) { mUnityPlayer.lowMemory() }
    }

    override fun onConfigurationChanged(newConfig: Configuration)
    {
        super.onConfigurationChanged(newConfig)
        mUnityPlayer.configurationChanged(newConfig)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean)
    {
        super.onWindowFocusChanged(hasFocus)
        mUnityPlayer.windowFocusChanged(hasFocus)
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean
    {
        // Only ACTION_MULTIPLE key events are injected into Unity; all others take normal
        // dispatch.
        return if (event.action == KeyEvent.ACTION_MULTIPLE) mUnityPlayer!!.injectEvent(event) else super.dispatchKeyEvent(event)
    }

    ///     Unity Interactions
    ///
    //    Unity will call back here after data has been sent to acknowledge the data has been sent and received
    fun acknowledgeDataSent(msg: String)
    {
        charon.acknowledgeDataSent(msg)
    }

    fun unityCheck(msg: String)
    {
        Ln.e("UNITY IS ALIVE", msg)
        // Unity reporting itself alive authorizes charon's communication, and Unity is then quit
        // once so later launches can resume it.
        charon.authorizeCommunication()

        // Quit Unity once it is alive and flag the initial quit as done
        doAsync {
            quitUnity { initialUnityDoneQuitting.set(true) }
        }

        tracker.startTracking()
    }

    // Events from Unity are sent in a very generic form. There is only one method and the purpose
    // of it is identified in the message.
    fun receivePackage(msg: String)
    {
        // The result pairs a UniKot type in first with an optional payload string in second.
        val receivedPackage = charon.receivePackage(msg)

        try {
            when (receivedPackage.first)
            {
                // Unlike exitGame, this quits without recording a game result or resetting the
                // timers.
                UniKot.ExitGame  -> quitUnity { launcherFragment?.get()?.showProgress?.set(false) }
                UniKot.GameReady -> runOnUiThread {
                    unityFragment?.gameReady()
                }

                UniKot.GameReallyReady -> runOnUiThread {
                    // Setting this also sets the fragment's inGame, and the progress indicator is
                    // hidden.
                    unityGameHasLoaded = true
                    unityFragment?.gameReallyReady()
                    launcherFragment?.get()?.showProgress?.set(false)
                }

                UniKot.ScoreReport -> {
                    // Play time is accumulated on the calling thread; the payload reaches
                    // prepareScore only when it is non-null and the launching fragment still
                    // exists.
                    playTimeInMs += Date().time - startTime.time - theoryTimeInMs
                    unityGameHasLoaded = false

                    runOnUiThread {
                        receivedPackage.second?.let {
                            launcherFragment?.get()?.let {
                                it.prepareScore(receivedPackage.second ?: "")
                            }
                        }
                    }
                }
                UniKot.PromptSummary -> {
                    quitUnity { runOnUiThread { launcherFragment?.get()?.promptSummary() } }
                }

                UniKot.SoundSetup -> {
                    // A malformed payload throws here and is caught below as jsonError.
                    val soundSetup = Gson().fromJson(receivedPackage.second, UniKotSoundSetup::class.java)

                    soundManager.changeSoundSetting    (soundSetup.bgEnabled)
                    soundManager.changefxSetting       (soundSetup.fxEnabled)
                    soundManager.changeVibrationSetting(soundSetup.vibrationEnabled)
                }

                UniKot.Vibrate -> soundManager.vibrate()

                UniKot.ShowQuitRestart -> {
                    val response = Gson().fromJson(receivedPackage.second, UniKotQuitRestart::class.java)
                    runOnUiThread {
                        unityFragment?.displayQuitRestart(response.isRestart, response.overrideScreen)
                    }
                }

                // The lesson start time is recorded, and the payload, when present, is parsed as
                // an integer lesson number.
                UniKot.RequestTheory -> runOnUiThread {
                    startGameTheory = Date()
                    receivedPackage.second?.let {
                        unityFragment.requestLesson(Integer.parseInt(receivedPackage.second))
                    }
                }
                UniKot.ExitTheory -> runOnUiThread {
                    // A lesson started at 10000 ms and exited at 25000 ms adds 15000 to
                    // theoryTimeInMs; with no start recorded, the fallback is now and 0 is added.
                    theoryTimeInMs += Date().time - (startGameTheory ?: Date()).time
                    unityFragment.exitLesson()
                }
                else -> {}
            }
        } catch (e: Exception) {
            // Exceptions thrown while handling on this thread are logged with a jsonError prefix
            // instead of propagating to Unity.
            tracker.logException("Unity Activity " + Tracking.ExceptionKey.jsonError, true, e)
        }
    }
}
