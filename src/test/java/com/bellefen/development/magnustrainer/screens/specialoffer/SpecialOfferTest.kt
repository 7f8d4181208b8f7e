/*
 * Exercises the two code-activation screens under More → Settings: a school licence code and a
 * trial code. Both tests type a code, press Activate and poll with Account.until for the refusal
 * text, then check that the session did not become a member. The trial test first checks the local
 * format rule: a code with a space and an exclamation mark shows the invalid-format message and
 * keeps Activate disabled, while a code of letters, digits and a hyphen enables it.
 */
package com.bellefen.development.magnustrainer.screens.specialoffer

import android.view.View
import com.bellefen.development.magnustrainer.Account
import com.bellefen.development.magnustrainer.AppStart
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.screens.main.MainActivity
import com.bellefen.development.magnustrainer.screens.main.MainTabs
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SpecialOfferTest {

    /**
     * Looks up Activate by its text on each call; the !! fails the test at once if the button is
     * not on screen.
     */
    private fun activateButton(main: MainActivity): View = AppStart.find(main, main.getString(R.string.SpecialOfferActivateButton))!!

    @Test
    fun aSchoolLicenceCodeIsRefusedByTheLicenceServerAndTheScreenSaysSo() {
        val main = MainTabs.launchOnboarded()
        Account.more(main)
        MainTabs.row(main, main.getString(R.string.ProfileSettingsListitemSettings))
        MainTabs.row(main, main.getString(R.string.SchoolLicenseActivationTitle))

        Account.type(main, R.string.SpecialOfferSchoolLicenseHint, "SCHOOL-2026-ABC")
        // A hyphenated code is enough to enable Activate; the refusal comes from the server, not
        // from the field.
        assertTrue(activateButton(main).isEnabled)
        AppStart.click(main, main.getString(R.string.SpecialOfferActivateButton))

        // The refusal arrives asynchronously, so the test waits for the invalid-licence message
        // instead of checking right after the click.
        Account.until("the backend's answer") { AppStart.find(main, main.getString(R.string.SpecialOfferSchoolLicenseInvalid)) != null }
        assertFalse(main.sessionTracker.isMember)
    }

    @Test
    fun aTrialCodeMustBeWellFormedToBeSentAndIsRefusedByTheServer() {
        val main = MainTabs.launchOnboarded()
        Account.more(main)
        MainTabs.row(main, main.getString(R.string.ProfileSettingsListitemSettings))
        MainTabs.row(main, main.getString(R.string.VerizonCodeActivationTitle))

        Account.type(main, R.string.SpecialOfferTrialCodeHint, "TRIAL 2026!")
        // The format message appears while typing, before anything is sent.
        assertNotNull(AppStart.find(main, main.getString(R.string.SpecialOfferInvalidFormat)))
        assertFalse(activateButton(main).isEnabled)

        // Typing replaces the field's text, so the same field now holds only the well-formed code.
        Account.type(main, R.string.SpecialOfferTrialCodeHint, "TRIAL-2026")
        assertTrue(activateButton(main).isEnabled)
        AppStart.click(main, main.getString(R.string.SpecialOfferActivateButton))

        // The trial refusal has its own message, separate from the format message checked earlier.
        Account.until("the backend's answer") { AppStart.find(main, main.getString(R.string.SpecialOfferTrialCodeInvalid)) != null }
        assertFalse(main.sessionTracker.isMember)
    }
}
