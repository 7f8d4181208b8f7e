/*
 * Sends a failed score report and PromptSummary as if from Unity, then idles 3000 ms so the
 * summary screen settles. It checks that the loss cost one life, left the level at zero stars and
 * unwon, and needs two more attempts before skipping. For a non-member, Skip now then opens the
 * membership offer.
 */
package com.bellefen.development.magnustrainer.screens.gamesummary

import com.bellefen.development.magnustrainer.AppStart
import com.bellefen.development.magnustrainer.GamePlay
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.models.GameIdentifier
import com.bellefen.development.magnustrainer.screens.pushmembership.PushMembershipFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GameSummaryRulesTest {
    /**
     * A lost game: too few tasks for a star, the loss is stored and costs a life, the level
     * stays unwon; skipping it is for members, so a non-member is offered membership.
     */
    @Test
    fun lossCostsALifeEarnsNoStarAndSkipOffersMembership() {
        val main = GamePlay.launchOnboarded()
        GamePlay.playLevel(main, "Cabin Fever", 1)
        // The lambda reads the top fragment's lives each time it is called, so the first call
        // reads them during play and the second on the summary.
        val summaryLives = { (GamePlay.top(main) as com.bellefen.development.magnustrainer.screens.BaseFragment).lives.lives }
        val lives = summaryLives()
        // A failed result with two completed tasks, too few for the level's first star.
        GamePlay.fromUnity(main, "ScoreReport",
            """{"bonusScores":[],"baseScore":300,"result":"Failed","completedTasks":2,"puzzleSolvingAttempts":[],"metadata":""}""")
        GamePlay.fromUnity(main, "PromptSummary")
        // The summary animates in, so 3000 ms are idled before it is read.
        AppStart.idle(3000)

        assertTrue(GamePlay.top(main) is GameSummaryFragment)
        assertEquals(lives - 1, summaryLives())
        assertEquals(0, main.games.getGame(GameIdentifier.CabinFever).getLevel(1)!!.data.starRating)
        assertFalse(main.games.hasWonGameLevelBefore(GameIdentifier.CabinFever, 1))
        // Two more attempts are needed before this level may be skipped.
        assertEquals(2, main.games.additionalAttemptsNeededToSkipLevel(GameIdentifier.CabinFever, 1))

        // Skip now is reserved for members, so for this user it leads to the membership offer.
        GamePlay.clickOnTop(main, main.getString(R.string.SummarySkipLevelSkipNow))
        assertTrue(GamePlay.top(main) is PushMembershipFragment)
    }
}
