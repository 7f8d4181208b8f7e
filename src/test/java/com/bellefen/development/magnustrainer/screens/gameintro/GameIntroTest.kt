/*
 * Opens level 1 of Cabin Fever and checks the texts its intro shows: the goal heading, the level's
 * goal sentence and a best score of zero. It then taps the info button and expects the game info
 * fragment on top, with the info click stored in the default shared preferences.
 */
package com.bellefen.development.magnustrainer.screens.gameintro

import android.preference.PreferenceManager
import android.view.ViewGroup
import android.widget.ImageView
import com.bellefen.development.magnustrainer.AppStart
import com.bellefen.development.magnustrainer.GamePlay
import com.bellefen.development.magnustrainer.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GameIntroTest {
    /** The intro shows the level's goal from its spec and the best score; info opens the game's info. */
    @Test
    fun introShowsGoalAndInfoOpensGameInfo() {
        val main = GamePlay.launchOnboarded()
        GamePlay.openLevel(main, "Cabin Fever", 1)
        val texts = GamePlay.shownTexts(main)
        assertTrue(texts.toString(), texts.contains(main.getString(R.string.IntroScreenGoal)))
        assertTrue(texts.toString(), texts.contains("Capture all the pawns with your rook."))
        assertTrue(texts.toString(), texts.contains("BEST SCORE: 0"))

        // The info button: the intro's clickable layout that holds an icon.
        val intro = GamePlay.top(main) as GameIntroFragment
        // The button has no text to match, so it is found as the first clickable ViewGroup in the
        // intro's views that contains an ImageView.
        AppStart.views(intro.requireView()).first { it is ViewGroup && it.hasOnClickListeners() && AppStart.views(it).any { v -> v is ImageView } }
            .performClick()
        AppStart.idle(AppStart.ANIMATION_MILLIS)
        assertTrue(GamePlay.top(main) is GameInfoFragment)
        // The flag is stored as the string "true", not as a boolean, so it is read with
        // `getString`.
        assertEquals("true", PreferenceManager.getDefaultSharedPreferences(main).getString("HasClickedInfoButton", null))
    }
}
