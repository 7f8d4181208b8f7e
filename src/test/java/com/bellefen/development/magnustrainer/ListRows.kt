package com.bellefen.development.magnustrainer

import android.app.Activity
import android.widget.AbsListView
import android.widget.TextView

/** Taps list rows as a user does, scrolling to a row the screen doesn't show yet. */
object ListRows {
    /** Taps the row of a shown list that holds the text [text] (ignoring case). */
    fun tap(activity: Activity, text: String) {
        for (list in AppStart.views(activity.window.decorView).filterIsInstance<AbsListView>().filter { it.isShown }) {
            for (position in 0 until list.adapter.count) {
                val row = list.adapter.getView(position, null, list)
                if (AppStart.views(row).any { it is TextView && it.text.toString().equals(text, ignoreCase = true) }) {
                    list.setSelection(position)
                    list.performItemClick(row, position, list.adapter.getItemId(position))
                    AppStart.idle(AppStart.ANIMATION_MILLIS)
                    return
                }
            }
        }
        throw AssertionError("no list row shows \"$text\"")
    }
}
