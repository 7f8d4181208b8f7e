package com.bellefen.development.magnustrainer.screens.more.moretab

import com.bellefen.development.magnustrainer.AppStart
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.screens.main.MainTabs
import com.bellefen.development.magnustrainer.screens.placementtest.PlacementTestFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HackMenuTest {
    /**
     * Job 32: outside production the More tab lists "Hacks"; its rows take and give lives, make
     * the user a member for the session (More then shows the membership as active), open test
     * screens, and lead back to the More list.
     */
    @Test
    fun theHackMenuChangesLivesAndMembershipAndOpensTestScreens() {
        val main = MainTabs.launchOnboarded()
        MainTabs.tap(main, R.id.nav_settings)
        val lives = (MainTabs.shown(main) as MoreTabFragment).lives
        MainTabs.row(main, "Hacks - App version: 246, A1.7.46")
        assertTrue(rows(main).containsAll(listOf("Lose all lives", "Placement test", "Sync purchaseTokenManager")))
        assertFalse(rows(main).contains(main.getString(R.string.ProfileSettingsListitemAbout)))

        val before = lives.lives
        MainTabs.row(main, "lose life")
        assertEquals(before - 1, lives.lives)
        MainTabs.row(main, "get life")
        assertEquals(before, lives.lives)

        assertFalse(main.sessionTracker.isMember)
        MainTabs.row(main, "Become member temp")
        assertTrue(main.sessionTracker.isMember)

        MainTabs.row(main, "I don't feel like hacking today…")
        assertTrue(rows(main).contains(main.getString(R.string.ProfileSettingsMembershipActive)))
        assertFalse(rows(main).contains("Lose all lives"))

        MainTabs.row(main, "Hacks - App version: 246, A1.7.46")
        MainTabs.row(main, "Placement test")
        assertTrue(MainTabs.top(main) is PlacementTestFragment)
    }

    /** The names of the More list's rows. */
    private fun rows(main: android.app.Activity): List<String> {
        val list = main.findViewById<android.widget.ListView>(R.id.more_list)
        return (0 until list.count).mapNotNull { (list.getItemAtPosition(it) as? MoreListItem)?.name }
    }
}
