package com.bellefen.development.magnustrainer.screens.splash

import android.content.Intent
import android.net.Uri
import androidx.test.platform.app.InstrumentationRegistry
import androidx.viewpager.widget.ViewPager
import com.bellefen.development.magnustrainer.screens.main.MainActivity
import com.bellefen.development.magnustrainer.AppStart
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.screens.course.coursetab.CourseTabFragment
import com.bellefen.development.magnustrainer.screens.lessons.lessonstab.LessonsTabFragment
import com.bellefen.development.magnustrainer.screens.main.MainTabs
import com.bellefen.development.magnustrainer.screens.onboarding.SplashSliderFragment
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    /**
     * The launcher opens the splash, which opens the main screen on the Train tab, in the
     * device's language, stored as the app's language; on a first run the onboarding covers it.
     */
    @Test
    fun theLauncherOpensTheTrainTabInTheDevicesLanguage() {
        val main = AppStart.launch()
        assertTrue(MainTabs.shown(main) is CourseTabFragment)
        assertTrue(MainTabs.top(main) is SplashSliderFragment)
        assertEquals("\"en\"", prefs().getString("DefaultLanguage", null))
        assertNotNull(AppStart.find(main, "Get started"))
    }

    /** A language stored by an earlier run is the one the app starts in. */
    @Test
    fun theStoredLanguageIsTheOneTheAppStartsIn() {
        prefs().edit().putString("DefaultLanguage", "\"de\"").commit()
        val main = MainTabs.launchOnboarded()
        assertNotNull(AppStart.find(main, "Training"))
        assertEquals("\"de\"", prefs().getString("DefaultLanguage", null))
    }

    /**
     * Deep links to the lessons (an AppsFlyer link's af_dp, or a push message's androidAction)
     * open the Study tab instead of Train; another action leaves the Train tab.
     */
    @Test
    fun lessonDeepLinksOpenTheStudyTab() {
        val link = Intent(Intent.ACTION_VIEW,
            Uri.parse("magnustrainer://open/lessons?pid=mail&af_dp=magnustrainer%253A%252F%252Flessons%252Ftactics"))
        val linked = MainTabs.launchOnboarded(link)
        assertTrue(MainTabs.shown(linked) is LessonsTabFragment)
        // The link's sub-tab, Tactics, is the one shown.
        assertEquals(2, AppStart.views(MainTabs.shown(linked)!!.requireView()).filterIsInstance<ViewPager>().first().currentItem)

        assertTrue(MainTabs.shown(launchFromPush("studytab/endgame")) is LessonsTabFragment)
        assertTrue(MainTabs.shown(launchFromPush("games")) is CourseTabFragment)
    }

    /** A push message's link is followed when the app opens from it, not again on each resume. */
    @Test
    fun aPushLinkIsFollowedOnceNotOnEveryResume() {
        val main = launchFromPush("studytab/endgame")
        MainTabs.tap(main, R.id.nav_curriculum)
        Thread.sleep(AppStart.TAB_GUARD_MILLIS)
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main)
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main)
        AppStart.idle(AppStart.ANIMATION_MILLIS)
        assertTrue(MainTabs.shown(main) is CourseTabFragment)
    }

    private fun launchFromPush(action: String): MainActivity {
        val message = RemoteMessage.Builder("sender@fcm.googleapis.com").addData("androidAction", action).build()
        return MainTabs.launchOnboarded(AppStart.launcherIntent().putExtra(SplashActivity.REMOTE_NOTIFICATION_KEY, message))
    }

    private fun prefs() = android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
}
