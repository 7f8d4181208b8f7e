package com.bellefen.development.magnustrainer.screens.gamesummary

import com.bellefen.development.magnustrainer.AppStart
import com.bellefen.development.magnustrainer.GamePlay
import com.bellefen.development.magnustrainer.models.GameIdentifier
import com.bellefen.development.magnustrainer.unity.UnityGamePlayerFragment
import com.unity3d.player.UnityPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GameSummaryTest {
    /**
     * Unity's score report and PromptSummary lead to the summary, scored and stored; play
     * again starts the level anew, and quitting that game leaves Unity's screen.
     */
    @Test
    fun unityResultIsScoredStoredAndShownThenPlayedAgain() {
        val main = GamePlay.launchOnboarded()
        GamePlay.playLevel(main, "Cabin Fever", 1)
        GamePlay.fromUnity(main, "ScoreReport", GamePlay.WIN)
        GamePlay.fromUnity(main, "PromptSummary")
        // The score counts up and the bonus lines fade in.
        AppStart.idle(3000)

        assertTrue(GamePlay.top(main) is GameSummaryFragment)
        val texts = GamePlay.shownTexts(main)
        assertTrue(texts.toString(), texts.containsAll(listOf("Level 1 complete", "Streak bonus: +50", "New best score")))
        // 5 tasks reach the level's goals 3 and 5 of 3, 5, 7: two stars; the score is 1200 + 50.
        val level = main.games.getGame(GameIdentifier.CabinFever).getLevel(1)!!.data
        assertEquals(2, level.starRating)
        assertEquals(1250, level.bestScore)
        assertTrue(main.games.hasWonGameLevelBefore(GameIdentifier.CabinFever, 1))

        UnityPlayer.sentMessages.clear()
        GamePlay.clickOnTop(main, "Play again")
        assertTrue(GamePlay.top(main) is UnityGamePlayerFragment)
        assertTrue(UnityPlayer.sentMessages.any { it.message.contains("GameSetup") })
        GamePlay.fromUnity(main, "GameReallyReady")
        GamePlay.fromUnity(main, "ExitGame")
        assertTrue(main.supportFragmentManager.fragments.none { it is UnityGamePlayerFragment })
    }
}
