package com.bellefen.development.magnustrainer.screens.main

import android.content.Intent
import android.preference.PreferenceManager
import android.view.View
import android.widget.ListView
import androidx.fragment.app.Fragment
import com.bellefen.development.magnustrainer.AppStart
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.screens.more.moretab.MoreListItem
import org.robolectric.RuntimeEnvironment

/** The main screen's bottom bar as a user meets it, for the tests of the screens it leads to. */
object MainTabs {
    /**
     * Starts the app as on a later run after the onboarding was done: what the app stored then
     * (its instance id and "isOnboarded") is in the preferences before the launcher starts it.
     */
    fun launchOnboarded(intent: Intent = AppStart.launcherIntent()): MainActivity {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
            .putString("appInstance", "\"earlier-start\"").putString("isOnboarded", "true").commit()
        return AppStart.launch(intent)
    }

    /**
     * Taps the bottom bar's item [itemId], as a user does: not within the 200 ms (a java.util.Timer,
     * so real time) after the last tab switch, in which the bar ignores taps.
     */
    fun tap(main: MainActivity, itemId: Int) {
        Thread.sleep(250)
        main.findViewById<View>(itemId).performClick()
        AppStart.idle(AppStart.ANIMATION_MILLIS)
    }

    /**
     * Taps the row named [name] of the shown More, Settings or About list (scrolled to, as the
     * small screen may not show it at first).
     */
    fun row(main: MainActivity, name: String) {
        fun named(list: ListView) = (0 until list.count).firstOrNull { (list.getItemAtPosition(it) as? MoreListItem)?.name == name }
        val list = AppStart.views(main.window.decorView).filterIsInstance<ListView>().firstOrNull { it.isShown && named(it) != null }
            ?: throw AssertionError("no list shows \"$name\"")
        val position = named(list)!!
        list.performItemClick(list.adapter.getView(position, null, list), position, list.getItemIdAtPosition(position))
        AppStart.idle(AppStart.ANIMATION_MILLIS)
    }

    /** The tab fragment shown above the bottom bar. */
    fun shown(main: MainActivity): Fragment? =
        main.supportFragmentManager.findFragmentById(R.id.fragment_nav_menu_container)

    /** The screen opened last over the tabs, or null. */
    fun top(main: MainActivity): Fragment? =
        main.supportFragmentManager.fragments.lastOrNull { it.id == R.id.fragment_container && it.isAdded && !it.isDetached }
}
