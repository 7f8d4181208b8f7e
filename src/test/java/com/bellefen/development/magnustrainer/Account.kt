package com.bellefen.development.magnustrainer

import android.app.Activity
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.EditText
import androidx.annotation.StringRes
import com.bellefen.development.magnustrainer.screens.TimerEvent
import com.bellefen.development.magnustrainer.screens.main.MainActivity
import com.bellefen.development.magnustrainer.services.UserService
import com.bellefen.development.magnustrainer.services.datamodels.RegisterBody
import org.junit.Assert.assertEquals

/**
 * The steps the account tests share: a start after the onboarding, the More tab, typing into a
 * field, waiting for the backend's answer, and an account that exists before the test.
 */
object Account {
    /** The More tab, as its bottom bar button opens it (once the start's billing query has answered). */
    fun more(main: MainActivity) {
        AppStart.idle(3000)
        // The bar ignores taps for 200 ms of wall-clock time after the start's own tab switch.
        until("the tab bar's tap guard") { !main.eventActive(TimerEvent.NavMainTab) }
        main.navigationButtonSelected(R.id.nav_settings)
        AppStart.idle(AppStart.ANIMATION_MILLIS)
    }

    /**
     * Types [text] into the shown text field whose hint is [hint], in [window] (the activity's
     * unless a dialog's is given), and returns the field.
     */
    fun type(activity: Activity, @StringRes hint: Int, text: String, window: Window = activity.window): EditText {
        val field = AppStart.views(window.decorView)
            .firstOrNull { it is EditText && it.isShown && it.hint?.toString() == activity.getString(hint) } as EditText?
            ?: throw AssertionError("no field \"${activity.getString(hint)}\"")
        field.setText(text)
        AppStart.idle()
        return field
    }

    /** Lets the app's timers and background calls run until [done] holds. */
    fun until(what: String, done: () -> Boolean) {
        repeat(400) {
            if (done()) return
            Thread.sleep(20)
            AppStart.idle(100)
        }
        throw AssertionError("never came: $what")
    }

    /** An account made on the backend before the test, as an earlier sign-up leaves it. */
    fun register(email: String, nickname: String, password: String) {
        val response = UserService().register(RegisterBody(nickname, email, password, nickname, null, null, null, false))
        assertEquals(200, response.statusCode)
    }

    /** Signs in on the backend and keeps the session as the sign-in screen does. */
    fun signIn(main: MainActivity, email: String, password: String) {
        val response = UserService().login(email, password)
        main.sessionTracker.saveUser(response.content!!, email, password)
    }

    /** Taps the row of a shown list whose text is [text]. */
    fun row(activity: Activity, @StringRes text: Int) = AppStart.clickRow(activity, activity.getString(text))

    /** The shown button whose text is [text]. */
    fun button(activity: Activity, @StringRes text: Int): View = AppStart.views(activity.window.decorView)
        .first { it is Button && it.isShown && it.text.toString().equals(activity.getString(text), ignoreCase = true) }

    private var count = 0

    /** An e-mail no other test uses (the backend keeps its accounts for the whole run). */
    fun uniqueEmail(who: String) = "$who.${System.nanoTime()}.${count++}@example.com"
}
