/*
 * Drives TheoryManager's Study rules against the lessons it loads before each test, with progress
 * stored in a Robolectric database. It covers the two "For you" chapters built from lesson
 * timestamps and saved progress, and the completed-lesson count published as LiveData. It also
 * covers which lessons are locked before and after the session turns into a monthly membership.
 * Each test gets a fresh TheoryManager, with an empty default language stored and local content
 * loaded.
 */
package com.bellefen.development.magnustrainer.infrastructure

import android.provider.Settings
import com.bellefen.development.magnustrainer.models.MembershipType
import com.bellefen.development.magnustrainer.services.datamodels.TheoryCategoryModel
import com.bellefen.development.magnustrainer.services.datamodels.TheoryChaptersModel
import com.bellefen.development.magnustrainer.services.datamodels.TheoryContent
import com.bellefen.development.magnustrainer.services.datamodels.TheoryModel
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/**
 * The Study tab's rules in TheoryManager: which lessons "For you" offers, which lessons count as
 * completed, and which are locked for a non-member.
 */
@RunWith(RobolectricTestRunner::class)
class TheoryManagerTest {
    private lateinit var theoryManager: TheoryManager

    @Before
    fun startWithTheLessonsOfTheAsset() {
        // What a device has and Robolectric leaves out, read by SessionTracker.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        theoryManager = TheoryManager()
        // What the app's start leaves in storage: no language chosen.
        theoryManager.simpleStorage.save("", "DefaultLanguage")
        // Loads the local content first, so that lessons 17, 19, 101 and 102 can be found by id in
        // the tests below.
        theoryManager.getLocalContent(RuntimeEnvironment.getApplication())
    }

    @Test
    fun forYouOffersUpToThreeRecentUnreadLessonsAndTheReadOnesNewestFirst() {
        val now = Date().time.toDouble()
        val day = 24 * 60 * 60 * 1000.0
        // Lessons 1 to 4 are one to four days old, 5 is fifty days old, and 6 is new but
        // untranslated; this structure replaces the loaded one with a single chapter of these six.
        val documents = listOf(lesson(1, now - 1 * day), lesson(2, now - 2 * day), lesson(3, now - 3 * day),
                lesson(4, now - 4 * day), lesson(5, now - 50 * day), lesson(6, now, translated = false))
        theoryManager.updateLessonStructure(TheoryContent("2", mutableListOf(TheoryCategoryModel(1, "Universal", 1,
                mutableListOf(TheoryChaptersModel(1, 1, "Chapter", 1, documents))))))

        theoryManager.saveLesson(2, 1, 1, 5)
        // The short sleep gives lesson 5 a later save time than lesson 2, so "newest first" puts 5
        // before 2 instead of leaving a tie.
        Thread.sleep(5)
        theoryManager.saveLesson(5, 1, 1, 5)

        val (recentlyAdded, recentlyViewed) = theoryManager.forYou.get().chapters
        // Read lessons 2 and 5 and the untranslated 6 are left out, which leaves 1, 3 and 4.
        assertEquals(listOf(1, 3, 4), recentlyAdded.documents.map { it.id })
        assertEquals(listOf(5, 2), recentlyViewed.documents.map { it.id })
    }

    @Test
    fun onlyCompletedLessonsAreCountedAndACompletedLessonStaysCompletedWhenReadAgain() {
        val counts = mutableListOf<Int>()
        // observeForever records every value the LiveData delivers; the main looper is idled
        // before each check so that posted values arrive.
        theoryManager.completedLessonCount.observeForever { counts.add(it) }

        theoryManager.saveLesson(17, 1, 2, 5)
        theoryManager.saveLesson(17, 1, 5, 5, true)
        theoryManager.saveLesson(19, 1, 2, 4)
        // Saving 17 again without the completed flag leaves it completed, so the count stays at 1
        // instead of falling back.
        theoryManager.saveLesson(17, 1, 1, 5)
        ShadowLooper.idleMainLooper()
        assertEquals(1, counts.last())

        theoryManager.saveLesson(19, 1, 4, 4, true)
        ShadowLooper.idleMainLooper()
        assertEquals(2, counts.last())

        // What is stored is what a later start reads back.
        val stored = theoryManager.sqliteManager.select<TheoryResult>()!!
        assertEquals(mapOf(17 to true, 19 to true), stored.associate { it.id to it.completed })
    }

    @Test
    fun aNonMemberReadsFreeLessonsAndTheRulesOfChessButNotMembersOnlyOnes() {
        val lessons = theoryManager.getLessonCategories().flatMap { it.chapters }.flatMap { it.documents }.associateBy { it.id }

        assertEquals(false, theoryManager.isLessonLocked(lessons.getValue(17)))
        assertEquals(false, theoryManager.isLessonLocked(lessons.getValue(19)))
        assertEquals(true, theoryManager.isLessonLocked(lessons.getValue(101)))
        assertEquals(true, theoryManager.isLessonLocked(lessons.getValue(102)))

        // Changing the membership type on the same TheoryManager unlocks the members-only lesson
        // without reloading any content.
        theoryManager.sessionTracker.setMembershipType(MembershipType.MONTHLY)
        assertEquals(false, theoryManager.isLessonLocked(lessons.getValue(102)))
    }

    private fun lesson(id: Int, timestamp: Double, translated: Boolean = true) = TheoryModel(coordinates = true,
            intro_white = "", translated = translated, difficulty = 1, name = "Lesson $id", intro_text = "",
            chapter_id = 1, category_id = 1, intro_site = "", ordering = id, id = id, intro_black = "",
            timestamp = timestamp, published = true, unlockable = false)
}
