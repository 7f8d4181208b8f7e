package com.bellefen.development.magnustrainer.infrastructure

import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import com.bellefen.development.magnustrainer.AppStart
import com.bellefen.development.magnustrainer.models.MembershipType
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Lives a non-member plays with: lost one per lost game, back one per refill period, none lost by members. */
@RunWith(RobolectricTestRunner::class)
class LivesTest {
    @Before
    fun device() = AppStart.device()

    @Test
    fun aNonMemberLosesOneLifePerLossAndCannotPlayWithNoneLeft() {
        val lives = Lives()
        repeat(Lives.MAX_LIVES) { assertTrue(lives.canPlay); lives.loseLife() }
        assertEquals(0, lives.lives)
        assertFalse(lives.canPlay)
        lives.loseLife()
        assertEquals(0, lives.lives)
        assertEquals(Lives.MAX_LIVES.toLong(), lives.totalLivesLost)
    }

    @Test
    fun livesComeBackOnePerRefillPeriodAlsoAfterARestart() {
        val lives = Lives()
        repeat(Lives.MAX_LIVES) { lives.loseLife() }
        // Two and a half refill periods ago the first life was lost.
        lives.simpleStorage.saveInPackagePath(Date().time - 5 * Lives.LIFE_REFILL_MS / 2, "LivesRefillStart")
        val restarted = Lives()
        assertEquals(2, restarted.lives)
        assertTrue(restarted.canPlay)
        // The half period already waited counts towards the third life.
        assertTrue(restarted.timeLeft.get().first in 14..15)
    }

    @Test
    fun membersLoseNoLivesAndCanAlwaysPlay() {
        val lives = Lives()
        lives.sessionTracker.setMembershipType(MembershipType.MONTHLY)
        repeat(Lives.MAX_LIVES + 1) { lives.loseLife() }
        assertEquals(Lives.MAX_LIVES, lives.lives)
        assertEquals(0L, lives.totalLivesLost)
        assertTrue(lives.canPlay)
    }
}
