/*
 * Checks the first-run slides over the tabs and the way from them to the placement test's intro.
 * It then checks which stored preferences keep the slides away on later starts. The slides are
 * found through MainTabs.top, the last fragment in the overlay container.
 */
package com.bellefen.development.magnustrainer.screens.onboarding

import android.preference.PreferenceManager
import androidx.viewpager.widget.ViewPager
import com.bellefen.development.magnustrainer.AppStart
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.screens.main.MainTabs
import com.bellefen.development.magnustrainer.screens.placementtest.PlacementTestIntroFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class OnboardingTest {
    /** A first run shows three slides over the Train tab; "Get started" leads to the placement test's intro. */
    @Test
    fun aFirstRunShowsTheSlidesThenTheWayToThePlacementTest() {
        val main = AppStart.launch()
        AppStart.idle(AppStart.ANIMATION_MILLIS)
        // A plain launch has no onboarding stored, so the slides sit on top.
        assertTrue(MainTabs.top(main) is SplashSliderFragment)
        val pager = main.findViewById<ViewPager>(R.id.onboard_view_pager)
        assertEquals(3, pager.adapter!!.count)
        assertNotNull(AppStart.find(main, main.getString(R.string.OnboardingSlideTitle1)))
        // Jumps straight to the last slide; index 2 is the third of the three.
        pager.currentItem = 2
        AppStart.idle(AppStart.ANIMATION_MILLIS)
        assertNotNull(AppStart.find(main, main.getString(R.string.OnboardingSlideTitle3)))

        // Start on the last slide leads to the placement test's intro.
        AppStart.click(main, main.getString(R.string.IntroductionStartButtonTitle))
        assertTrue(MainTabs.top(main) is PlacementTestIntroFragment)
        assertNotNull(AppStart.find(main, main.getString(R.string.PlacementTestIntroTitle)))
    }

    /** A later run shows the slides again until the onboarding is stored as done, and not after. */
    @Test
    fun laterRunsShowTheSlidesUntilTheOnboardingIsStoredAsDone() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
        // A stored app instance alone, as left by an earlier run, still shows the slides.
        prefs.edit().putString("appInstance", "\"earlier-start\"").commit()
        assertTrue(MainTabs.top(AppStart.launch()) is SplashSliderFragment)
        // isOnboarded set to false keeps the slides as well; the true value that launchOnboarded
        // stores is what hides them.
        prefs.edit().putString("isOnboarded", "false").commit()
        assertTrue(MainTabs.top(AppStart.launch()) is SplashSliderFragment)

        val main = MainTabs.launchOnboarded()
        assertNull(MainTabs.top(main))
        // The slides are not merely covered: no slider fragment exists at all.
        assertFalse(main.supportFragmentManager.fragments.any { it is SplashSliderFragment })
    }
}
