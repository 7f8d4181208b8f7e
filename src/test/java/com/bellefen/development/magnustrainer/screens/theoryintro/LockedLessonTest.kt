/*
 * Walks from the Study tab into the Tactics section and its Pins row, then checks what the intro
 * that opens offers a user without a membership and which fragments the activity holds once its
 * unlock button is followed.
 */
package com.bellefen.development.magnustrainer.screens.theoryintro

import com.bellefen.development.magnustrainer.AppStart
import com.bellefen.development.magnustrainer.screens.lessons.lessonstab.StudyTab
import com.bellefen.development.magnustrainer.screens.purchase.ExploreMembershipFragment
import com.bellefen.development.magnustrainer.screens.theorydocument.TheoryDocumentFragment
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A locked lesson: its intro offers no start to a non-member but the membership screen.
 */
@RunWith(RobolectricTestRunner::class)
class LockedLessonTest {
    @Test
    fun aLockedLessonsIntroLeadsANonMemberToTheMembershipScreen() {
        val main = StudyTab.open()
        AppStart.click(main, "Tactics")
        AppStart.clickRow(main, "Pins")

        // A missing Start is the sign of a locked lesson here; the checks below then need exactly
        // one membership screen and no document fragment at all.
        assertNull(AppStart.find(main, "Start"))
        AppStart.click(main, "Unlock all lessons")
        assertNotNull(main.supportFragmentManager.fragments.filterIsInstance<ExploreMembershipFragment>().singleOrNull())
        assertTrue(main.supportFragmentManager.fragments.none { it is TheoryDocumentFragment })
    }
}
