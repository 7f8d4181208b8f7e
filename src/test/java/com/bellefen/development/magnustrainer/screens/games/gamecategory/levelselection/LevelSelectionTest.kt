/*
 * For a non-member, a locked level of Cabin Fever opens the membership offer, and going back
 * returns to the level list, where level 1 opens its intro.
 */
package com.bellefen.development.magnustrainer.screens.games.gamecategory.levelselection

import com.bellefen.development.magnustrainer.AppStart
import com.bellefen.development.magnustrainer.GamePlay
import com.bellefen.development.magnustrainer.screens.gameintro.GameIntroFragment
import com.bellefen.development.magnustrainer.screens.pushmembership.PushMembershipFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LevelSelectionTest {
    /** A game's levels; a locked one offers membership to a non-member, level 1 opens its intro. */
    @Test
    fun lockedLevelOffersMembershipAndFirstLevelOpensIntro() {
        val main = GamePlay.launchOnboarded()
        // For a non-member, level 2 is locked, so opening it shows the membership offer instead of
        // the intro.
        GamePlay.openLevel(main, "Cabin Fever", 2)
        assertTrue(GamePlay.top(main) is PushMembershipFragment)
        assertTrue(GamePlay.shownTexts(main).contains("Get all levels"))

        // Back closes the offer, and idling for one animation lets the level list return to the
        // top.
        main.onBackPressed()
        AppStart.idle(AppStart.ANIMATION_MILLIS)
        assertTrue(GamePlay.top(main) is LevelSelectionFragment)
        // The level is tapped by its number, shown as the text "1".
        GamePlay.clickOnTop(main, "1")
        assertTrue(GamePlay.top(main) is GameIntroFragment)
    }
}
