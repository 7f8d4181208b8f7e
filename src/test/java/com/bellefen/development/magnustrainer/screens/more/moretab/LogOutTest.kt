package com.bellefen.development.magnustrainer.screens.more.moretab

import android.preference.PreferenceManager
import com.bellefen.development.magnustrainer.Account
import com.bellefen.development.magnustrainer.AppStart
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.models.Session
import com.bellefen.development.magnustrainer.models.User
import com.bellefen.development.magnustrainer.screens.main.MainTabs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LogOutTest {
    /**
     * Job 24: for a signed-in user the More tab's sign-up-or-log-in button logs out: the user is
     * told, and no session or user stays stored for the next start. The tab hides that button
     * while the user is signed in (MoreTabUI), so its handler is called as the button would.
     */
    @Test
    fun logOutFromMore() {
        val main = MainTabs.launchOnboarded()
        val email = Account.uniqueEmail("logout")
        Account.register(email, "Leaver${email.hashCode() and 0xffff}", "password1")
        Account.signIn(main, email, "password1")
        Account.more(main)

        (main.supportFragmentManager.findFragmentById(R.id.fragment_nav_menu_container) as MoreTabFragment).signUpIn()
        AppStart.idle()
        assertEquals(main.getString(R.string.ProfileSettingsToastLoggedOut), ShadowToast.getTextOfLatestToast())
        assertFalse(main.sessionTracker.isLoggedIn)
        assertNull(main.sessionTracker.user)
        val stored = PreferenceManager.getDefaultSharedPreferences(main)
        assertFalse(stored.contains(Session::class.java.name))
        assertFalse(stored.contains(User::class.java.name))
    }
}
