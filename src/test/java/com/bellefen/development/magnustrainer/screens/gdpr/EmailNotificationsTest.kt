/*
 * Signs in a newly registered account and opens More, Settings, E-mail notifications, then
 * switches the newsletter on and saves. The check runs on three sides: the Save button disables
 * again, the backend's stored settings show the newsletter on and recommendations off, and the
 * session tracker's local map shows the newsletter on.
 */
package com.bellefen.development.magnustrainer.screens.gdpr

import android.view.View
import androidx.appcompat.widget.SwitchCompat
import com.bellefen.development.magnustrainer.Account
import com.bellefen.development.magnustrainer.AppStart
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.screens.main.MainTabs
import com.bellefen.development.magnustrainer.screens.signup.UserSettingType
import com.bellefen.development.magnustrainer.services.UserService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EmailNotificationsTest {
    /** More → Settings → E-mail notifications: the newsletter switched on and saved. */
    @Test
    fun switchOnTheNewsletter() {
        val main = MainTabs.launchOnboarded()
        val email = Account.uniqueEmail("newsletter")
        // Signed up without the e-mail list: every mailing setting is off.
        Account.register(email, "Reader${email.hashCode() and 0xffff}", "password1")
        Account.signIn(main, email, "password1")
        Account.more(main)
        Account.row(main, R.string.ProfileSettingsListitemSettings)
        Account.row(main, R.string.SettingsNotificationsEmailTitle)

        // The switch has no text of its own; it is found inside the grandparent of the newsletter
        // title, the row that holds both the title and the switch.
        val newsletter = AppStart.views(AppStart.find(main, main.getString(R.string.ToggleNewsletterTitle))!!.parent.parent as View)
            .first { it is SwitchCompat } as SwitchCompat
        assertFalse(newsletter.isChecked)
        // Save stays disabled while nothing has changed.
        assertFalse(Account.button(main, R.string.SavePersonalDetails).isEnabled)
        newsletter.performClick()
        AppStart.click(main, main.getString(R.string.SavePersonalDetails))

        // Save turning disabled again marks the end of the save, so the test polls for that before
        // it reads the backend.
        Account.until("saved") { !Account.button(main, R.string.SavePersonalDetails).isEnabled }
        // Maps each server-side setting name to whether it is active.
        val saved = UserService().getuserSettings().content!!.settingsList.associate { it.setting to it.isActive }
        assertEquals(true, saved[UserSettingType.MONTHLY_NEWSLETTER.nameServerSide])
        // Only the newsletter was switched on; recommendations must stay off.
        assertEquals(false, saved[UserSettingType.RECOMENDATIONS.nameServerSide])
        // The local settings map must match the backend after saving.
        assertEquals(true, main.sessionTracker.userSettingsMap?.get(UserSettingType.MONTHLY_NEWSLETTER))
    }
}
