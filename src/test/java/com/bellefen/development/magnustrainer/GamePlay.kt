package com.bellefen.development.magnustrainer

import android.view.View
import android.widget.TextView
import com.bellefen.development.magnustrainer.screens.main.MainActivity
import com.bellefen.development.magnustrainer.screens.main.MainTabs
import com.google.gson.Gson

/**
 * The steps the game tests share: a later start (onboarding done), the Play tab's game and
 * level, the screens opened on top, and Unity's side of the talk, sent as Unity sends it.
 */
object GamePlay {
    /** Launches as on a later start, with what the app stores once onboarding is done. */
    fun launchOnboarded(): MainActivity {
        val main = MainTabs.launchOnboarded()
        // Unity reports itself alive once it has started with the app.
        main.unityCheck("alive")
        waitForUnityThread()
        return main
    }

    /** Play tab → [game] → level [level]. */
    fun openLevel(main: MainActivity, game: String, level: Int) {
        main.findViewById<View>(R.id.nav_games).performClick()
        AppStart.idle(AppStart.ANIMATION_MILLIS)
        AppStart.click(main, game)
        clickOnTop(main, level.toString())
    }

    /** Play tab → [game] → level [level] → Play, once Unity reports the level ready. */
    fun playLevel(main: MainActivity, game: String, level: Int) {
        openLevel(main, game, level)
        clickOnTop(main, "Play")
        fromUnity(main, "GameReallyReady")
    }

    /** Texts shown in the screens opened on top of the tabs. */
    fun shownTexts(main: MainActivity): List<String> = AppStart.views(main.findViewById(R.id.fragment_container))
        .filter { it is TextView && it.isShown }.map { (it as TextView).text.toString() }.toList()

    /** Clicks [text] in the top-most screen opened over the tabs (the bar has a "Play" too). */
    fun clickOnTop(main: MainActivity, text: String) {
        var view: View? = AppStart.views(main.findViewById(R.id.fragment_container))
            .lastOrNull { it is TextView && it.isShown && it.text.toString().equals(text, ignoreCase = true) }
            ?: throw AssertionError("no view shows \"$text\" on top")
        while (view != null && !view.isClickable) view = view.parent as? View
        view!!.performClick()
        AppStart.idle(AppStart.ANIMATION_MILLIS)
    }

    /** A package from Unity, as its receivePackage call brings it. */
    fun fromUnity(main: MainActivity, type: String, data: String = "") {
        main.receivePackage(Gson().toJson(mapOf("data" to data, "type" to type)))
        waitForUnityThread()
    }

    /** A won game's report: 5 tasks done, base 1200 and a streak bonus of 50. */
    const val WIN = """{"bonusScores":[{"score":50,"type":"Streak"}],"baseScore":1200,"result":"Success","completedTasks":5,"puzzleSolvingAttempts":[],"metadata":""}"""

    /** quitUnity hands its callback on from a timer thread after 300 ms. */
    fun waitForUnityThread() {
        Thread.sleep(400)
        AppStart.idle(500)
    }

    fun top(main: MainActivity) = main.supportFragmentManager.fragments.last()
}
