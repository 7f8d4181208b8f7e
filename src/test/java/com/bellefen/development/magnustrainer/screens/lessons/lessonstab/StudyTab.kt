package com.bellefen.development.magnustrainer.screens.lessons.lessonstab

import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.AppStart
import com.bellefen.development.magnustrainer.screens.TimerEvent
import com.bellefen.development.magnustrainer.screens.main.MainActivity
import com.bellefen.development.magnustrainer.screens.main.MainTabs
import com.bellefen.development.magnustrainer.screens.theorydocument.TheoryDocumentFragment
import com.bellefen.development.magnustrainer.screens.topbar.lessoncategory.LessonCategoryTabFragment

/**
 * What the Study tab's tests share: an app started before (its onboarding done, as the app stores
 * it, and what else [open]'s block stores), opened on the Study tab; the wait for the app's
 * background loading; a tap on a list row; opening a lesson.
 */
object StudyTab {
    fun open(earlierStart: () -> Unit = {}): MainActivity {
        // The block may use the app's classes, which read the device's ANDROID_ID.
        AppStart.device()
        earlierStart()
        val main = MainTabs.launchOnboarded()
        // The tab bar takes no tap within 200 ms of the start's own tab switch (a timer of the
        // device's clock, which runs on while Robolectric's clock stands still).
        settle { !main.eventActive(TimerEvent.NavMainTab) }
        AppStart.click(main, "Study")
        settle { AppStart.find(main, "Foundation") != null }
        return main
    }

    /** Lets the app's background tasks and the main-thread work they post run until [done]. */
    fun settle(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        do {
            AppStart.idle(AppStart.FRAME_MILLIS)
            Thread.sleep(20)
        } while (!done() && System.currentTimeMillis() < until)
        AppStart.idle(AppStart.ANIMATION_MILLIS)
    }

    /** The texts that the Study tab's current category page shows, top to bottom. */
    fun pageTexts(main: MainActivity): List<String> {
        val tab = main.supportFragmentManager.fragments.filterIsInstance<LessonsTabFragment>().single()
        val pager = tab.requireView().findViewById<ViewPager>(R.id.lessons_tab_view_pager)
        val page = tab.childFragmentManager.fragments.filterIsInstance<LessonCategoryTabFragment>()
            .single { it.position == pager.currentItem }
        return AppStart.views(page.requireView()).filterIsInstance<TextView>().filter { it.isShown }
            .map { it.text.toString() }.toList()
    }

    /**
     * Opens [lesson] of the [category] page and taps [button] on its intro; returns the lesson's
     * document screen once the app has read it from the database.
     */
    fun openLesson(main: MainActivity, category: String, lesson: String, button: String): TheoryDocumentFragment {
        AppStart.click(main, category)
        AppStart.clickRow(main, lesson)
        AppStart.click(main, button)
        settle { main.supportFragmentManager.fragments.any { it is TheoryDocumentFragment } }
        return main.supportFragmentManager.fragments.filterIsInstance<TheoryDocumentFragment>().single()
    }
}
