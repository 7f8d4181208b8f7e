/*
 * Picks German in the Language dialog under More and then Settings. It checks the stored
 * preference, that Settings has closed, and the tab labels after the switch.
 */
package com.bellefen.development.magnustrainer.screens.more

import android.content.DialogInterface
import android.preference.PreferenceManager
import com.bellefen.development.magnustrainer.AppStart
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.screens.main.MainTabs
import com.bellefen.development.magnustrainer.screens.more.moretab.MoreTabFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class LanguageTest {
    /**
     * More → Settings → Language → Deutsch → OK stores the language, closes Settings and
     * renames the tabs; OK stays disabled until a language is picked.
     */
    @Test
    fun aChosenLanguageIsStoredAndRenamesTheTabs() {
        val main = MainTabs.launchOnboarded()
        MainTabs.tap(main, R.id.nav_settings)
        MainTabs.row(main, "Settings")
        MainTabs.row(main, "Language")
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        // OK is checked before any pick, to hold the rule that a choice is needed first.
        assertFalse(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled)

        // The radio button is found by its label in the dialog window's own view tree, not in the
        // activity's.
        AppStart.views(dialog.window!!.decorView).first { it is android.widget.RadioButton && it.text == "Deutsch" }.performClick()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppStart.idle(AppStart.ANIMATION_MILLIS)

        val prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
        // The value is stored with surrounding quotes, in the same form as the other preference
        // strings written in these tests.
        assertEquals("\"de\"", prefs.getString("DefaultLanguage", null))
        assertTrue(MainTabs.shown(main) is MoreTabFragment)
        // No screen is left over the tabs, so Settings closed after OK.
        assertEquals(null, MainTabs.top(main))
        // Two tab labels in German must be on screen.
        assertNotNull(AppStart.find(main, "Training"))
        assertNotNull(AppStart.find(main, "Mehr"))
    }
}
