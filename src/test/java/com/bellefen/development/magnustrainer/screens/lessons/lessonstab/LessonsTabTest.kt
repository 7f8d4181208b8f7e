package com.bellefen.development.magnustrainer.screens.lessons.lessonstab

import com.bellefen.development.magnustrainer.AppStart
import com.bellefen.development.magnustrainer.infrastructure.TheoryManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The Study tab shows the lessons of each category from the theory structure asset, and
 * "For you" the lessons read before.
 */
@RunWith(RobolectricTestRunner::class)
class LessonsTabTest {
    @Test
    fun theStudyTabShowsEachCategorysLessonsAndForYouTheLessonsReadBefore() {
        // What reading two of five pages of "The bishop" on an earlier start left in the database.
        val main = StudyTab.open { TheoryManager().saveLesson(19, 1, 2, 5) }

        val forYou = StudyTab.pageTexts(main)
        assertTrue(forYou.toString(), forYou.contains("RECENTLY VIEWED") && forYou.contains("The bishop"))
        assertTrue(forYou.toString(), forYou.none { it == "The rook" })

        AppStart.click(main, "Foundation")
        assertEquals(listOf("The rook", "The bishop"), StudyTab.pageTexts(main).filter { it.startsWith("The ") })
        AppStart.click(main, "Tactics")
        val tactics = StudyTab.pageTexts(main)
        assertTrue(tactics.toString(), tactics.containsAll(listOf("DOUBLE ATTACKS", "The knight fork", "PINS", "Pins")))
    }
}
