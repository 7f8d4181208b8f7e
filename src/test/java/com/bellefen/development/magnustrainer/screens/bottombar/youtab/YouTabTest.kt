/*
 * Opens the You tab on an onboarded launch. It checks that the tab's ViewPager starts on page 0
 * with the Progress title and a "0" shown. It then checks that clicking the Leaderboard title
 * moves the pager to page 1, where a "1" is shown.
 */
package com.bellefen.development.magnustrainer.screens.bottombar.youtab

import androidx.viewpager.widget.ViewPager
import com.bellefen.development.magnustrainer.AppStart
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.screens.main.MainTabs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class YouTabTest {
    /** The You tab shows its Progress page first, and its Leaderboard tab the leaderboard page. */
    @Test
    fun theYouTabShowsProgressAndLeaderboard() {
        val main = MainTabs.launchOnboarded()
        MainTabs.tap(main, R.id.nav_stats)
        // single() fails if the shown fragment holds no ViewPager or more than one, so the page
        // indexes checked below belong to one pager.
        val pager = AppStart.views(MainTabs.shown(main)!!.requireView()).filterIsInstance<ViewPager>().single()
        assertEquals(0, pager.currentItem)
        assertNotNull(AppStart.find(main, main.getString(R.string.ProfileProgressTitle)))
        assertNotNull(AppStart.find(main, "0"))

        AppStart.click(main, main.getString(R.string.ProfileLeaderboardTitle))
        assertEquals(1, pager.currentItem)
        assertNotNull(AppStart.find(main, "1"))
    }
}
