package com.bellefen.development.magnustrainer.screens.theorydocument

import android.webkit.WebView
import com.bellefen.development.magnustrainer.AppStart
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.infrastructure.TheoryResult
import com.bellefen.development.magnustrainer.screens.lessons.lessonstab.LessonsTabFragment
import com.bellefen.development.magnustrainer.screens.lessons.lessonstab.StudyTab
import com.bellefen.development.magnustrainer.screens.theoryintro.TheoryIntroFragment
import com.bellefen.development.magnustrainer.screens.theoryoutro.TheoryOutroFragment
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A lesson of the Study tab opens its intro, then its document read from the theory
 * documents database; the page's outro leads to the outro screen, and the lesson is stored as
 * completed and counted.
 */
@RunWith(RobolectricTestRunner::class)
class ReadLessonTest {
    @Test
    fun aLessonIsReadFromItsIntroThroughItsDocumentToItsOutroAndStoredAsCompleted() {
        val main = StudyTab.open()
        val document = StudyTab.openLesson(main, "Foundation", "The rook", "Start")
        val page = shadowOf(document.requireView().findViewById<WebView>(R.id.theoryWebView))
        assertEquals("file:///android_asset/theory/", page.lastLoadDataWithBaseURL.baseUrl)
        assertSame(document, page.getJavascriptInterface("nativeMethods"))

        // Robolectric's WebView runs no script: the test plays the page (ports.js, app.js), which
        // asks for the lesson, shows its pages and, on the last one, calls outro.
        document.giveMeTheDocumentJsonPlease()
        AppStart.idle()
        val script = page.lastEvaluatedJavascript
        assertTrue(script, script.startsWith("var json = ") && script.endsWith("; loadDocument(json);"))
        val lesson = JSONObject(script.removePrefix("var json = ").removeSuffix("; loadDocument(json);"))
        assertEquals("The rook", lesson.getString("name"))
        val pages = lesson.getJSONArray("contents").length()
        document.setPageNumber(pages, pages)
        document.outro(pages)
        AppStart.idle(AppStart.ANIMATION_MILLIS)

        assertNotNull(main.supportFragmentManager.fragments.filterIsInstance<TheoryOutroFragment>().singleOrNull())
        assertTrue(AppStart.find(main, "Well done!") != null || AppStart.find(main, "Excellent!") != null)
        val theoryManager = document.theoryManager
        val counts = mutableListOf<Int>()
        theoryManager.completedLessonCount.observeForever { counts.add(it) }
        AppStart.idle()
        assertEquals(1, counts.last())
        assertEquals(listOf(17 to true), theoryManager.sqliteManager.select<TheoryResult>()!!.map { it.id to it.completed })

        // Continue ends the lesson: back on the Study tab.
        AppStart.click(main, "Continue")
        assertTrue(main.supportFragmentManager.fragments.none { it is TheoryIntroFragment || it is TheoryDocumentFragment || it is TheoryOutroFragment })
        assertNotNull(main.supportFragmentManager.fragments.filterIsInstance<LessonsTabFragment>().singleOrNull())
    }

    /**
     * The page reports its page changes from the script's thread; a lesson whose last page was
     * reached is completed even when an earlier page is reported before the main thread saves it.
     */
    @Test
    fun theLastPageCompletesTheLessonWhateverPageIsReportedNext() {
        val main = StudyTab.open()
        val document = StudyTab.openLesson(main, "Foundation", "The rook", "Start")
        document.giveMeTheDocumentJsonPlease()
        AppStart.idle()
        val script = shadowOf(document.requireView().findViewById<WebView>(R.id.theoryWebView)).lastEvaluatedJavascript
        val pages = JSONObject(script.removePrefix("var json = ").removeSuffix("; loadDocument(json);")).getJSONArray("contents").length()
        Thread {
            document.setPageNumber(pages, pages)
            document.setPageNumber(pages - 1, pages)
        }.apply { start(); join() }
        AppStart.idle()
        assertEquals(listOf(17 to true), document.theoryManager.sqliteManager.select<TheoryResult>()!!.map { it.id to it.completed })
    }
}
