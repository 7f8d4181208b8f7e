package com.bellefen.development.magnustrainer.screens.theoryintro

import com.bellefen.development.magnustrainer.AppStart
import com.bellefen.development.magnustrainer.infrastructure.TheoryManager
import com.bellefen.development.magnustrainer.screens.lessons.lessonstab.StudyTab
import com.bellefen.development.magnustrainer.screens.theorydocument.TheoryDocumentFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Where a lesson's document starts: a lesson left halfway resumes at its page, back leads from the
 * document to the intro and from there to the Study tab; a locked lesson opens to a non-member as
 * a preview of its first pages.
 */
@RunWith(RobolectricTestRunner::class)
class ResumeAndPreviewTest {
    @Test
    fun aHalfReadLessonResumesAtItsPageAndALockedOneOpensAsAPreview() {
        // "The rook" read to its second of three pages on an earlier start.
        val main = StudyTab.open { TheoryManager().saveLesson(17, 1, 2, 3) }

        val resumed = StudyTab.openLesson(main, "Foundation", "The rook", "Resume")
        assertEquals(2, resumed.getStartPage())
        assertEquals(0, resumed.getPreviewPages())
        main.onBackPressed()
        AppStart.idle(AppStart.ANIMATION_MILLIS)
        assertTrue(main.supportFragmentManager.fragments.none { it is TheoryDocumentFragment })
        main.onBackPressed()
        AppStart.idle(AppStart.ANIMATION_MILLIS)
        assertTrue(main.supportFragmentManager.fragments.none { it is TheoryIntroFragment })

        val preview = StudyTab.openLesson(main, "Tactics", "Pins", "Preview")
        assertNull(AppStart.find(main, "Start"))
        assertEquals(0, preview.getStartPage())
        assertEquals(3, preview.getPreviewPages())
    }
}
