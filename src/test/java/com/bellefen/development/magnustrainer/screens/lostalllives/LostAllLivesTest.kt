package com.bellefen.development.magnustrainer.screens.lostalllives

import com.bellefen.development.magnustrainer.AppStart
import com.bellefen.development.magnustrainer.GamePlay
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.infrastructure.JanHelgeResponseCode
import com.bellefen.development.magnustrainer.infrastructure.Lives
import com.bellefen.development.magnustrainer.screens.main.MainActivity
import com.bellefen.development.magnustrainer.screens.purchase.ExploreMembershipFragment
import com.bellefen.development.magnustrainer.unity.UnityGamePlayerFragment
import com.unity3d.player.UnityPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

/**
 * The game lost with the last life leads to the lost-all-lives screen, whose refill ends
 * unbought in the billing stand-in, whose video finds none in the ad stand-in, and whose membership
 * button opens the membership plans; waiting goes back to the summary.
 */
@RunWith(RobolectricTestRunner::class)
class LostAllLivesTest {
    /** A lost game's report: one task done, short of the level's first goal. */
    private val LOSS = """{"bonusScores":[],"baseScore":100,"result":"Failed","completedTasks":1,"puzzleSolvingAttempts":[],"metadata":""}"""

    private fun shown(main: MainActivity) = main.supportFragmentManager.fragments.any { it is LostAllLivesFragment }

    @Test
    fun losingTheLastLifeLeadsToTheScreenWhoseChoicesEndUnpaid() {
        val main = GamePlay.launchOnboarded()
        // Four games were lost before; the fifth lost game takes the last life.
        repeat(Lives.MAX_LIVES - 1) { main.lives.loseLife() }
        GamePlay.playLevel(main, "Cabin Fever", 1)
        GamePlay.fromUnity(main, "ScoreReport", LOSS)
        GamePlay.fromUnity(main, "PromptSummary")
        assertEquals(0, main.lives.lives)
        assertFalse(shown(main))
        AppStart.idle(3_000)
        assertTrue(shown(main))
        assertNotNull(AppStart.find(main, main.getString(R.string.GameOverTitle)))
        assertNotNull(AppStart.find(main, "Become a member from $9.99"))

        AppStart.click(main, "Refill lives for $1.99")
        assertTrue(ShadowLog.getLogsForTag("JanHelge").any { it.msg.startsWith(JanHelgeResponseCode.USER_CANCELED_PURCHASE.logMessage) })
        assertEquals(0, main.lives.lives)
        assertNotNull(AppStart.find(main, main.getString(R.string.GameOverTitle)))
        assertNull(AppStart.find(main, main.getString(R.string.GameOverRefilledTitle)))

        AppStart.click(main, main.getString(R.string.GameOverLifeForFreeButton))
        assertEquals(main.getString(R.string.ErrorTitle), ShadowToast.getTextOfLatestToast())
        assertEquals(0, main.lives.lives)

        // Waiting goes back to the summary, whose Play again opens the screen again without lives.
        AppStart.click(main, main.getString(R.string.GameOverWaitForLives))
        assertFalse(shown(main))
        GamePlay.clickOnTop(main, "Play again")
        assertTrue(shown(main))

        AppStart.click(main, main.getString(R.string.GameOverPurchaseMembershipButton))
        assertTrue(main.supportFragmentManager.fragments.any { it is ExploreMembershipFragment })
    }

    /**
     * Unity's restart with no life left opens the screen over the game instead of restarting, and
     * waiting goes back to the game.
     */
    @Test
    fun restartWithoutLivesOpensTheScreenAndWaitingReturnsToTheGame() {
        val main = GamePlay.launchOnboarded()
        GamePlay.playLevel(main, "Cabin Fever", 1)
        repeat(Lives.MAX_LIVES) { main.lives.loseLife() }
        UnityPlayer.sentMessages.clear()

        GamePlay.fromUnity(main, "ShowQuitRestart", """{"isRestart":true,"overrideScreen":false}""")
        GamePlay.clickOnTop(main, main.getString(R.string.GameRestartAccept))
        assertTrue(shown(main))
        assertFalse(UnityPlayer.sentMessages.any { it.message.contains("RestartGame") })

        AppStart.click(main, main.getString(R.string.GameOverWaitForLives))
        assertFalse(shown(main))
        assertTrue(GamePlay.top(main) is UnityGamePlayerFragment)
    }
}
