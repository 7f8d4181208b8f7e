/*
 * Walks More and then About with the MainTabs helpers. The Feedback and Get-free rows must start
 * ACTION_VIEW activities outside the app. About must come on top showing the version line. Its
 * Terms and Privacy rows must load their URLs into the page's WebView.
 */
package com.bellefen.development.magnustrainer.screens.more

import android.content.Intent
import android.webkit.WebView
import com.bellefen.development.magnustrainer.AppStart
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.screens.main.MainTabs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AboutTest {
    /**
     * More → About shows the version and opens the terms and the privacy policy in its
     * page, titled with their names; Feedback and the other app open outside the app.
     */
    @Test
    fun aboutOpensTermsAndPrivacyAndTheOtherRowsOpenLinks() {
        val main = MainTabs.launchOnboarded()
        MainTabs.tap(main, R.id.nav_settings)

        MainTabs.row(main, main.getString(R.string.ProfileSettingsListitemFeedback))
        // nextStartedActivity takes the oldest started intent off the queue, so each row's check
        // reads the intent that row started.
        assertTrue(shadowOf(main).nextStartedActivity.let { it.action == Intent.ACTION_VIEW && it.data!!.host == "helpdesk.example" })
        MainTabs.row(main, main.getString(R.string.ProfileSettingsListitemGetFree))
        assertEquals("play.google.com", shadowOf(main).nextStartedActivity.data!!.host)

        MainTabs.row(main, main.getString(R.string.ProfileSettingsListitemAbout))
        // top returns the last fragment in the overlay container that is added and not detached.
        assertTrue(MainTabs.top(main) is AboutFragment)
        assertNotNull(AppStart.find(main, "Version A1.7.46, build 246"))
        // The view is looked up once; the Terms and Privacy rows below load into this same
        // WebView.
        val page = main.findViewById<WebView>(R.id.about_webview)

        MainTabs.row(main, main.getString(R.string.ProfileSettingsListitemTerms))
        assertEquals(main.getString(R.string.AboutTermsUrl), shadowOf(page).lastLoadedUrl)
        // At least two visible texts must read Terms: the row itself and the page's title.
        assertTrue(AppStart.views(main.window.decorView).count { it is android.widget.TextView && it.isShown && it.text.toString() == main.getString(R.string.ProfileSettingsListitemTerms) } >= 2)
        MainTabs.row(main, main.getString(R.string.ProfileSettingsListitemPrivacy))
        assertEquals(main.getString(R.string.AboutPrivacyUrl), shadowOf(page).lastLoadedUrl)
    }
}
