/*
 * Taps rows of an unattached FilterOptionsFragment through `filterPressed` and reads the theory
 * manager's current filters for one filter type.
 */
package com.bellefen.development.magnustrainer.screens.lessons.lessonsfiltersearch

import com.bellefen.development.magnustrainer.AppStart
import com.bellefen.development.magnustrainer.infrastructure.Filter
import com.bellefen.development.magnustrainer.infrastructure.FilterType
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * What a tap on a row of the filter screen chooses: several difficulties at once, "All" when
 * none is left; one choice in each other group, which a second tap keeps.
 */
@RunWith(RobolectricTestRunner::class)
class FilterChoicesTest {
    /**
     * The device is set up before each test, because the fragment is created inside the test
     * itself.
     */
    @Before
    fun device() = AppStart.device()

    @Test
    fun difficultiesAreChosenTogetherAndEveryOtherGroupHoldsOneChoice() {
        // The fragment is never shown; the test calls its row handler directly with each filter's
        // position.
        val screen = FilterOptionsFragment()
        fun tap(filter: Filter, type: FilterType): List<Filter> {
            screen.filterPressed(filter.position)
            return screen.theoryManager.getListOfCurrentFilters().filter { it.filterType == type }
        }

        // A first tap on Basics replaces All with Basics alone.
        assertEquals(listOf(Filter.DifficultyBasics), tap(Filter.DifficultyBasics, FilterType.Difficulty))
        // Difficulties add up, so Easy joins Basics.
        assertEquals(listOf(Filter.DifficultyBasics, Filter.DifficultyEasy), tap(Filter.DifficultyEasy, FilterType.Difficulty))
        // Tapping a chosen difficulty removes it, so Basics goes and Easy is left.
        assertEquals(listOf(Filter.DifficultyEasy), tap(Filter.DifficultyBasics, FilterType.Difficulty))
        // Removing the last chosen difficulty brings All back, so the group is never left empty.
        assertEquals(listOf(Filter.DifficultyAll), tap(Filter.DifficultyEasy, FilterType.Difficulty))
        tap(Filter.DifficultyHard, FilterType.Difficulty)
        // Tapping All clears Hard and leaves All alone.
        assertEquals(listOf(Filter.DifficultyAll), tap(Filter.DifficultyAll, FilterType.Difficulty))

        assertEquals(listOf(Filter.CompletionUnread), tap(Filter.CompletionUnread, FilterType.Completion))
        // In the Completion group a second tap on the chosen filter keeps it chosen.
        assertEquals(listOf(Filter.CompletionUnread), tap(Filter.CompletionUnread, FilterType.Completion))
        // A new choice replaces the old one, so only Opened remains.
        assertEquals(listOf(Filter.CompletionOpened), tap(Filter.CompletionOpened, FilterType.Completion))
        assertEquals(true, screen.theoryManager.filtersAreActivated())
        tap(Filter.CompletionAll, FilterType.Completion)
        // With Completion back at All and Difficulty at All, no filter counts as active.
        assertEquals(false, screen.theoryManager.filtersAreActivated())
    }
}
