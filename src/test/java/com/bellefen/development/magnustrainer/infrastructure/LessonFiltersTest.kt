package com.bellefen.development.magnustrainer.infrastructure

import com.bellefen.development.magnustrainer.AppStart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * How the Study tab's filters narrow the lessons of the theory structure asset: "The pieces" holds
 * the free "The rook" (17) and "The bishop" (19), both Basics; Tactics the unlockable "The knight
 * fork" (101) and "Pins" (102), both Easy.
 */
@RunWith(RobolectricTestRunner::class)
class LessonFiltersTest {
    private lateinit var theoryManager: TheoryManager

    @Before
    fun startWithTheLessonsOfTheAsset() {
        AppStart.device()
        theoryManager = TheoryManager()
        theoryManager.simpleStorage.save("", "DefaultLanguage")
    }

    /** The lesson ids each category shows under [filters], by chapter name, as the Study tab gets them. */
    private fun shown(vararg filters: Filter): List<Pair<String, List<Int>>> {
        theoryManager.activateFiltersFromFilterOptionsFragment(Filter.values().associate { it to (it in filters) })
        return theoryManager.applyFilters(theoryManager.getLocalContent(RuntimeEnvironment.getApplication()).categories)
            .flatMap { it.chapters }.map { chapter -> chapter.name to chapter.documents.map { it.id } }
    }

    @Test
    fun withTheDefaultFiltersEveryLessonShowsUnchanged() {
        val categories = theoryManager.getLocalContent(RuntimeEnvironment.getApplication()).categories
        assertFalse(theoryManager.filtersAreActivated())
        assertSame(categories, theoryManager.applyFilters(categories))
    }

    @Test
    fun difficultiesAddUpWhileCompletionAndAvailabilityEachNarrowAndAlphabetSortsIntoOneList() {
        val defaults = arrayOf(Filter.DifficultyAll, Filter.CompletionAll, Filter.AvailabilityAll, Filter.SortByDifficulty)
        fun shownWith(vararg filters: Filter) = shown(*(defaults.filter { d -> filters.none { it.filterType == d.filterType } } + filters).toTypedArray())

        // Each filtered category leads with the "Filters" chapter (the chips), then its chapters
        // that keep a lesson.
        assertEquals(listOf("Filters" to listOf(), "Filters" to listOf(), "Double attacks" to listOf(101), "Pins" to listOf(102)),
                shownWith(Filter.DifficultyEasy))
        assertEquals(listOf("Filters" to listOf(), "The pieces" to listOf(17, 19), "Filters" to listOf(), "Double attacks" to listOf(101), "Pins" to listOf(102)),
                shownWith(Filter.DifficultyBasics, Filter.DifficultyEasy))
        assertEquals(listOf("Filters" to listOf(), "The pieces" to listOf(17), "Filters" to listOf(), "Double attacks" to listOf(101)),
                shownWith(Filter.AvailabilityFreeUnlockable))
        assertEquals(listOf("Filters" to listOf(), "The pieces" to listOf(19), "Filters" to listOf(), "Pins" to listOf(102)),
                shownWith(Filter.AvailabilityMember))

        // "The rook" read to its end, "The bishop" opened.
        theoryManager.saveLesson(17, 1, 0, 3, true)
        theoryManager.saveLesson(19, 1, 2, 4)
        assertEquals(listOf(19, 101, 102), shownWith(Filter.CompletionUnread).flatMap { it.second })
        assertEquals(listOf(17, 19), shownWith(Filter.CompletionOpened).flatMap { it.second })

        // By alphabet, each category is one list of its lessons by name.
        assertEquals(listOf("Filters" to listOf(19, 17), "Filters" to listOf(102, 101)),
                shownWith(Filter.SortByAlphabet))
    }
}
