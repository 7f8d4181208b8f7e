/*
 * Drives the main screen's bottom bar through the MainTabs helpers on a launch where onboarding is
 * already stored as done. The first test checks which tab fragment and NavTab each item leaves
 * shown. The second checks the More list and the bar's colours.
 */
package com.bellefen.development.magnustrainer.screens.main

import android.graphics.Color
import android.widget.ListView
import com.bellefen.development.magnustrainer.AppStart
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.screens.bottombar.youtab.YouTabFragment
import com.bellefen.development.magnustrainer.screens.course.coursetab.CourseTabFragment
import com.bellefen.development.magnustrainer.screens.games.gamestab.GamesTabFragment
import com.bellefen.development.magnustrainer.screens.lessons.lessonstab.LessonsTabFragment
import com.bellefen.development.magnustrainer.screens.more.moretab.MoreListItem
import com.bellefen.development.magnustrainer.screens.more.moretab.MoreTabFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TabsTest {
    /** Each item of the bottom bar opens its tab; a tab opened again is the same fragment. */
    @Test
    fun eachBottomBarItemOpensItsTab() {
        // launchOnboarded stores the onboarding as done before the start, so nothing covers the
        // tabs and the Course tab is the first one shown.
        val main = MainTabs.launchOnboarded()
        assertTrue(MainTabs.shown(main) is CourseTabFragment)
        // Kept so the last assertion can check that tapping Curriculum again brings back this same
        // instance rather than a new fragment.
        val course = MainTabs.shown(main)

        // The pairs nest as ((item id, fragment class), NavTab), so the loop splits them into item
        // and tab and reads item.first and item.second. Curriculum comes last, so the loop ends on
        // the tab it started from.
        val tabs = listOf(
            R.id.nav_lessons to LessonsTabFragment::class.java to NavTab.Lessons,
            R.id.nav_games to GamesTabFragment::class.java to NavTab.Games,
            R.id.nav_stats to YouTabFragment::class.java to NavTab.You,
            R.id.nav_settings to MoreTabFragment::class.java to NavTab.More,
            R.id.nav_curriculum to CourseTabFragment::class.java to NavTab.Curriculum)
        for ((item, tab) in tabs) {
            // tap sleeps 250 ms of real time before each click to get past the bar's 200 ms guard,
            // so these five taps take well over a second.
            MainTabs.tap(main, item.first)
            assertEquals(item.second, MainTabs.shown(main)?.javaClass)
            // Finding the fragment is not enough; its view must also be on screen.
            assertTrue(MainTabs.shown(main)!!.view!!.isShown)
            assertEquals(tab, main.currentTabType)
        }
        assertSame(course, MainTabs.shown(main))
    }

    /**
     * The shipped build is production: More lists no Hacks row. The bar's items read on its
     * black, the checked one white and the others dimmed.
     */
    @Test
    fun moreHasNoHacksRowAndTheBarReadsOnBlack() {
        val main = MainTabs.launchOnboarded()
        MainTabs.tap(main, R.id.nav_settings)
        val list = main.findViewById<ListView>(R.id.more_list)
        // Every row of the adapter is read, not only the visible ones. Items that are not a
        // MoreListItem never count as a match.
        assertTrue((0 until list.count).none { (list.getItemAtPosition(it) as? MoreListItem)?.name?.startsWith("Hacks") == true })

        // single() fails if the window holds no bottom bar or more than one.
        val bar = AppStart.views(main.window.decorView).filterIsInstance<BottomNavigationView>().single()
        assertEquals(Color.WHITE, bar.itemTextColor!!.getColorForState(intArrayOf(android.R.attr.state_checked), 0))
        // defaultColor is the tint for any state without its own entry, which covers the unchecked
        // icons.
        assertEquals(0x99FFFFFF.toInt(), bar.itemIconTintList!!.defaultColor)
    }
}
