package com.bellefen.development.magnustrainer.unity

import android.view.View
import com.bellefen.development.magnustrainer.GamePlay
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.models.GameIdentifier
import com.bellefen.development.magnustrainer.screens.gameintro.GameIntroFragment
import com.unity3d.player.UnityPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UnityGamePlayerFragmentTest {
    /**
     * Play starts the level in Unity; a non-member's confirmed restart and quit each cost a
     * life, and the quit goes back to the intro.
     */
    @Test
    fun levelStartsInUnityAndRestartOrQuitCostsNonMemberALife() {
        val main = GamePlay.launchOnboarded()
        GamePlay.openLevel(main, "Cabin Fever", 1)
        UnityPlayer.sentMessages.clear()
        GamePlay.clickOnTop(main, "Play")
        val player = GamePlay.top(main) as UnityGamePlayerFragment
        assertTrue(UnityPlayer.sentMessages.toString(), UnityPlayer.sentMessages.any { it.message.contains("GameSetup") && it.message.contains("gameId\\\\\\\":15") })
        GamePlay.fromUnity(main, "GameReallyReady")
        val lives = player.lives.lives

        // Unity's restart button: the overlay asks, and its confirm button restarts.
        GamePlay.fromUnity(main, "ShowQuitRestart", """{"isRestart":true,"overrideScreen":false}""")
        GamePlay.clickOnTop(main, main.getString(R.string.GameRestartAccept))
        assertEquals(lives - 1, player.lives.lives)
        assertTrue(UnityPlayer.sentMessages.any { it.message.contains("RestartGame") })
        // The loading overlay that faded out when the game got ready shows again while it restarts.
        val loading = main.findViewById<View>(R.id.UnityOverlayCacheMisere)
        assertTrue(loading.isShown && loading.alpha == 1f)
        GamePlay.fromUnity(main, "GameReallyReady")

        GamePlay.fromUnity(main, "ShowQuitRestart", """{"isRestart":false,"overrideScreen":false}""")
        GamePlay.clickOnTop(main, main.getString(R.string.GameQuitAccept))
        GamePlay.waitForUnityThread()
        assertEquals(lives - 2, player.lives.lives)
        assertTrue(GamePlay.top(main) is GameIntroFragment)
        assertTrue(GamePlay.shownTexts(main).toString(), GamePlay.shownTexts(main).any { it.equals("Play", ignoreCase = true) })
        assertFalse(main.games.hasWonGameLevelBefore(GameIdentifier.CabinFever, 1))
        assertEquals(1, main.games.additionalAttemptsNeededToSkipLevel(GameIdentifier.CabinFever, 1))
    }
}
