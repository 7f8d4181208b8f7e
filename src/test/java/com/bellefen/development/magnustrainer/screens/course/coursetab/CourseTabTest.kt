package com.bellefen.development.magnustrainer.screens.course.coursetab

import android.os.SystemClock
import android.view.MotionEvent
import com.bellefen.development.magnustrainer.AppStart
import com.bellefen.development.magnustrainer.GamePlay
import com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty.CircleViewModel
import com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty.session.SessionFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CourseTabTest {
    /** The Train tab draws course.json's sessions; tapping the first opens its cards. */
    @Test
    fun trainTabShowsCourseAndOpensFirstSession() {
        val main = GamePlay.launchOnboarded()
        val shown = AppStart.views(main.window.decorView).filter { it is android.widget.TextView && it.isShown }
            .map { (it as android.widget.TextView).text.toString() }.toList()
        // course.json's Basics sessions are named after their games, the others numbered.
        assertTrue(shown.toString(), shown.containsAll(listOf("Cabin Fever", "Flight Control", "Session 1", "Session 4")))

        // The circle of Basics' first collection ("Game15Title") takes the touch.
        val overlay = AppStart.views(main.window.decorView).first { view ->
            view.javaClass.simpleName == "TouchOverlay" && run {
                val circle = view.javaClass.getDeclaredField("this\$0").apply { isAccessible = true }.get(view)
                (circle.javaClass.getDeclaredMethod("getModel").invoke(circle) as CircleViewModel).gameCollectionModel.title == "Game15Title"
            }
        }
        val time = SystemClock.uptimeMillis()
        overlay.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        overlay.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 1f, 1f, 0))
        AppStart.idle(3000)
        assertTrue(GamePlay.top(main) is SessionFragment)
        // Its first card: lesson 17 of the collection's first game level.
        assertTrue(GamePlay.shownTexts(main).toString(), GamePlay.shownTexts(main).contains("The rook"))
    }
}
