package com.bellefen.development.magnustrainer.screens.specialoffer

import android.view.View
import android.widget.EditText
import com.bellefen.development.magnustrainer.AppStart
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.screens.main.MainActivity
import com.bellefen.development.magnustrainer.screens.more.MoreTab
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SpecialOfferTest {

    private fun screen(main: MainActivity): View = main.supportFragmentManager.fragments.last { it is SpecialOfferFragment }.view!!

    private fun type(main: MainActivity, code: String) {
        AppStart.views(screen(main)).filterIsInstance<EditText>().first().setText(code)
        AppStart.idle()
    }

    private fun activateButton(main: MainActivity): View = AppStart.find(main, main.getString(R.string.SpecialOfferActivateButton))!!

    @Test
    fun aSchoolLicenceCodeIsRefusedByTheLicenceServerAndTheScreenSaysSo() {
        val main = MoreTab.open()
        MoreTab.tapRow(main, main.getString(R.string.ProfileSettingsListitemSettings))
        MoreTab.tapRow(main, main.getString(R.string.SchoolLicenseActivationTitle))

        type(main, "SCHOOL-2026-ABC")
        assertTrue(activateButton(main).isEnabled)
        AppStart.click(main, main.getString(R.string.SpecialOfferActivateButton))

        MoreTab.await { AppStart.find(main, main.getString(R.string.SpecialOfferSchoolLicenseInvalid)) != null }
        assertFalse(main.sessionTracker.isMember)
    }

    @Test
    fun aTrialCodeMustBeWellFormedToBeSentAndIsRefusedByTheServer() {
        val main = MoreTab.open()
        MoreTab.tapRow(main, main.getString(R.string.ProfileSettingsListitemSettings))
        MoreTab.tapRow(main, main.getString(R.string.VerizonCodeActivationTitle))

        type(main, "TRIAL 2026!")
        assertNotNull(AppStart.find(main, main.getString(R.string.SpecialOfferInvalidFormat)))
        assertFalse(activateButton(main).isEnabled)

        type(main, "TRIAL-2026")
        assertTrue(activateButton(main).isEnabled)
        AppStart.click(main, main.getString(R.string.SpecialOfferActivateButton))

        MoreTab.await { AppStart.find(main, main.getString(R.string.SpecialOfferTrialCodeInvalid)) != null }
        assertFalse(main.sessionTracker.isMember)
    }
}
