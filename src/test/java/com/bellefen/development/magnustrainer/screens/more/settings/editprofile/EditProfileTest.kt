/*
 * Creates a fresh account through UserService, signs in, opens More, Settings and then Profile,
 * and edits the form. It then reads the user back from the backend to check the save. openProfile
 * waits until the loaded nickname is on screen before either test touches the form.
 */
package com.bellefen.development.magnustrainer.screens.more.settings.editprofile

import com.bellefen.development.magnustrainer.Account
import com.bellefen.development.magnustrainer.AppStart
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.screens.main.MainActivity
import com.bellefen.development.magnustrainer.screens.main.MainTabs
import com.bellefen.development.magnustrainer.services.UserService
import com.bellefen.development.magnustrainer.services.datamodels.RegisterBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class EditProfileTest {
    /** More → Settings → Profile of a new account from Norway, once it has loaded. */
    private fun openProfile(email: String, tag: Int): MainActivity {
        val main = MainTabs.launchOnboarded()
        // The account is registered directly with the backend, with nickname Old plus the tag,
        // country NOR and gender f. The form therefore has known values to show, and the test
        // knows which fields must survive the save.
        UserService().register(RegisterBody(email, email, "password1", "Old$tag", "NOR", null, "f", false))
        Account.signIn(main, email, "password1")
        Account.more(main)
        Account.row(main, R.string.ProfileSettingsListitemSettings)
        Account.row(main, R.string.ProfileSettingsListitemProfile)
        // Edits wait until the loaded nickname appears in the form.
        Account.until("the profile loaded") { AppStart.find(main, "Old$tag") != null }
        return main
    }

    /** More → Settings → Profile: the loaded profile, a new nickname, Save: the backend has it. */
    @Test
    fun editProfile() {
        val email = Account.uniqueEmail("profile")
        // This keeps the low 16 bits of the hash: for example, 70000 becomes 4464. Nicknames stay
        // short yet differ from one email to the next.
        val tag = email.hashCode() and 0xffff
        val main = openProfile(email, tag)
        // Nothing changed yet: nothing to save.
        assertFalse(Account.button(main, R.string.SavePersonalDetails).isEnabled)
        Account.type(main, R.string.SignupBasicsNicknameLabel, "New$tag")
        // Save becomes enabled only after the new nickname is found free, so it is polled rather
        // than checked at once.
        Account.until("the nickname found free") { Account.button(main, R.string.SavePersonalDetails).isEnabled }
        AppStart.click(main, main.getString(R.string.SavePersonalDetails))

        // Polls the backend until the nickname has changed; the lines after it check that the
        // other fields were kept.
        Account.until("saved") { UserService().getUser().content?.nickName == "New$tag" }
        val user = UserService().getUser().content!!
        assertEquals("f", user.gender)
        assertEquals("NOR", user.countryCode)
        assertEquals(email, user.email)
    }

    /** A country search that leaves one country picks it, and the new country can be saved. */
    @Test
    fun aCountrySearchWithOneMatchCanBeSaved() {
        val email = Account.uniqueEmail("country")
        val main = openProfile(email, email.hashCode() and 0xffff)
        // Tapping the current country opens the country search dialog.
        AppStart.click(main, "Norway")
        // The dialog's window is passed in because the search field sits there, outside the
        // activity's window.
        Account.type(main, R.string.SignupCountrySearch, "Swed", ShadowDialog.getLatestDialog().window!!)
        Account.until("the new country savable") { Account.button(main, R.string.SavePersonalDetails).isEnabled }
        AppStart.click(main, main.getString(R.string.SavePersonalDetails))
        // SWE being saved shows that the single match for the search was picked.
        Account.until("saved") { UserService().getUser().content?.countryCode == "SWE" }
    }
}
