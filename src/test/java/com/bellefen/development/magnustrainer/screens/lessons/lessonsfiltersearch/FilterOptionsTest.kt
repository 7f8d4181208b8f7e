package com.bellefen.development.magnustrainer.screens.lessons.lessonsfiltersearch

import android.widget.ListView
import android.widget.TextView
import com.bellefen.development.magnustrainer.infrastructure.Filter
import com.bellefen.development.magnustrainer.AppStart
import com.bellefen.development.magnustrainer.screens.lessons.lessonstab.LessonsTabFragment
import com.bellefen.development.magnustrainer.screens.lessons.lessonstab.StudyTab
import com.bellefen.development.magnustrainer.screens.shared._RelativeLayoutButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The filter button of the Study tab opens the filters, and the chosen filter narrows the
 * lessons of each category.
 */
@RunWith(RobolectricTestRunner::class)
class FilterOptionsTest {
    @Test
    fun theMembersOnlyFilterLeavesTheLessonsThatNeedAMembership() {
        val main = StudyTab.open()
        AppStart.click(main, "Foundation")
        // The filter button, an icon beside the tab's title.
        val tab = main.supportFragmentManager.fragments.filterIsInstance<LessonsTabFragment>().single()
        AppStart.views(tab.requireView()).filterIsInstance<_RelativeLayoutButton>().single().performClick()
        AppStart.idle(AppStart.ANIMATION_MILLIS)

        // Scrolled down to the availability filters, which the screen's first rows leave below.
        val filters = main.supportFragmentManager.fragments.filterIsInstance<FilterOptionsFragment>().single()
        AppStart.views(filters.requireView()).filterIsInstance<ListView>().single().setSelection(Filter.AvailabilityMember.position)
        AppStart.idle(AppStart.ANIMATION_MILLIS)
        AppStart.clickRow(main, "Members only")
        AppStart.views(main.window.decorView).filterIsInstance<TextView>()
            .last { it.isShown && it.text.toString() == "Apply filters" }.performClick()
        StudyTab.settle { StudyTab.pageTexts(main).contains("Members only") }

        val foundation = StudyTab.pageTexts(main)
        // The chip of the filter that is on, then the only lesson left.
        assertTrue(main.supportFragmentManager.fragments.none { it is FilterOptionsFragment })
        assertTrue(foundation.toString(), foundation.contains("Members only"))
        assertEquals(listOf("The bishop"), foundation.filter { it.startsWith("The ") })
        AppStart.click(main, "Tactics")
        assertEquals(listOf("Pins"), StudyTab.pageTexts(main).filter { it == "Pins" || it == "The knight fork" })
    }
}
