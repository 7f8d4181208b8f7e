/*
 * Registers and signs in a unique account, then logs it out with the More tab's button. It checks
 * the toast, the cleared session and user, the stored preferences, and the sign-up button that
 * comes back.
 */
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
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LogOutTest {
    /**
     * For a signed-in user the More tab's button logs out: the user is told, no session or
     * user stays stored for the next start, and the button offers sign-up again.
     */
    @Test
    fun logOutFromMore() {
        val main = MainTabs.launchOnboarded()
        val email = Account.uniqueEmail("logout")
        // Masking with 0xffff keeps the hash within 0 to 65535, so the nickname gets a short,
        // non-negative suffix. For example, a hash of -1 becomes 65535.
        Account.register(email, "Leaver${email.hashCode() and 0xffff}", "password1")
        Account.signIn(main, email, "password1")
        Account.more(main)

        AppStart.click(main, main.getString(R.string.MoreLogOut))
        assertEquals(main.getString(R.string.ProfileSettingsToastLoggedOut), ShadowToast.getTextOfLatestToast())
        assertFalse(main.sessionTracker.isLoggedIn)
        assertNull(main.sessionTracker.user)
        val stored = PreferenceManager.getDefaultSharedPreferences(main)
        // The stored keys are the class names, and each must be removed, not just blanked.
        assertFalse(stored.contains(Session::class.java.name))
        assertFalse(stored.contains(User::class.java.name))
        // The More tab's button offers sign-up or login again.
        assertNotNull(AppStart.find(main, main.getString(R.string.SignupOrLogin)))
    }
}
