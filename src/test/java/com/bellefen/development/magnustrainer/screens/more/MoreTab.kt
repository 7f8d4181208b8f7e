package com.bellefen.development.magnustrainer.screens.more

import android.app.Activity
import android.preference.PreferenceManager
import android.widget.ListView
import com.bellefen.development.magnustrainer.AppStart
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.screens.TimerEvent
import com.bellefen.development.magnustrainer.screens.main.MainActivity
import com.bellefen.development.magnustrainer.screens.more.moretab.MoreListItem
import org.robolectric.RuntimeEnvironment

/**
 * What the tests of the screens under the More tab share: the app started for a returning user,
 * taps on list rows, and waiting for the backend's answers.
 */
object MoreTab {
    /**
     * Starts the app as a user who has been through onboarding (what the app stores once it is
     * seen) and opens the More tab.
     */
    @Suppress("DEPRECATION")
    fun open(): MainActivity {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
            .putString("appInstance", "\"returning-user\"")
            .putString("isOnboarded", "true")
            .commit()
        val main = AppStart.launch()
        // The tab bar takes a tap once the start's own tab switch is 200 ms past.
        await { !main.eventActive(TimerEvent.NavMainTab) }
        AppStart.click(main, main.getString(R.string.MoreTab))
        return main
    }

    /** Scrolls the list of the screen on top to the row named [text] and taps it. */
    fun tapRow(activity: Activity, text: String) {
        val list = AppStart.views(activity.window.decorView).filterIsInstance<ListView>().last { it.isShown }
        val position = (0 until list.count).firstOrNull { (list.getItemAtPosition(it) as? MoreListItem)?.name == text }
            ?: throw AssertionError("no row is named \"$text\"")
        list.setSelection(position)
        AppStart.idle(AppStart.FRAME_MILLIS * 2)
        list.performItemClick(list.getChildAt(position - list.firstVisiblePosition), position, list.getItemIdAtPosition(position))
        AppStart.idle(AppStart.ANIMATION_MILLIS)
    }

    /** Lets the app's background calls and the main thread run until [done], for at most 30 s. */
    fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting")
            Thread.sleep(20)
            AppStart.idle(AppStart.FRAME_MILLIS)
        }
    }
}
