package com.bellefen.development.magnustrainer.screens.placementtest

import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.viewpager.widget.ViewPager
import com.bellefen.development.magnustrainer.AppStart
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.models.CurriculumDifficulty
import com.bellefen.development.magnustrainer.models.MembershipType
import com.bellefen.development.magnustrainer.screens.course.coursetab.CourseTabFragment
import com.bellefen.development.magnustrainer.screens.main.MainActivity
import com.bellefen.development.magnustrainer.screens.main.MainTabs
import com.bellefen.development.magnustrainer.screens.pushmembership.PushMembershipFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class PlacementTestTest {
    /**
     * After the slides, the placement test's page answers with a level through
     * nativeMethods.outro; the app stores the onboarding as done, tells the level, and its
     * Continue selects that course on the Train tab and offers a non-member the membership.
     */
    @Test
    fun thePagesLevelSelectsTheCourseAndANonMemberIsOfferedTheMembership() {
        val main = startPlacementTest()
        pageAnswers(main, "outro", 2)
        assertEquals("true", main.getSharedPreferences(main.packageName + "_preferences", 0).getString("isOnboarded", null))
        assertTrue(MainTabs.top(main) is PlacementTestOutroFragment)
        assertNotNull(AppStart.find(main, "Your level: Medium"))

        AppStart.click(main, main.getString(R.string.LoginButtonFinish))
        assertEquals(CurriculumDifficulty.Medium.position, coursePage(main))
        assertTrue(MainTabs.top(main) is PushMembershipFragment)
    }

    /**
     * The hardest level is told as Medium with its own text and selects Medium; a member goes
     * straight back to the Train tab. Quitting asks first.
     */
    @Test
    fun theHardestLevelStartsAtMediumAndAMemberGoesStraightToTheCourse() {
        val main = startPlacementTest()
        pageAnswers(main, "showExitScreen")
        val question = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(question.isShowing)
        assertEquals("Are you sure you want to quit the placement test?", shadowOf(question).message)
        question.dismiss()

        // The store's answer for a bought membership.
        main.updateMembershipInfo(MembershipType.MONTHLY)
        pageAnswers(main, "outro", 3)
        assertNotNull(AppStart.find(main, "Your level: Medium"))
        assertNotNull(AppStart.find(main, main.getString(R.string.PlacementTestOutroTextHard)))
        AppStart.click(main, main.getString(R.string.LoginButtonFinish))
        assertEquals(CurriculumDifficulty.Medium.position, coursePage(main))
        assertNull(MainTabs.top(main))
    }

    /**
     * A first start from a lessons link shows the slides over the Study tab, whose Train tab has
     * no view yet: Continue goes on to the offer, and the Train tab opens on the chosen course.
     */
    @Test
    fun aFirstStartFromALessonsLinkOpensTheTrainTabOnTheChosenCourse() {
        val main = startPlacementTest(Intent(Intent.ACTION_VIEW, Uri.parse("magnustrainer://open/lessons")))
        pageAnswers(main, "outro", 2)
        AppStart.click(main, main.getString(R.string.LoginButtonFinish))
        assertTrue(MainTabs.top(main) is PushMembershipFragment)

        main.onBackPressed()
        AppStart.idle(AppStart.ANIMATION_MILLIS)
        MainTabs.tap(main, R.id.nav_curriculum)
        assertEquals(CurriculumDifficulty.Medium.position, coursePage(main))
    }

    private fun startPlacementTest(intent: Intent = AppStart.launcherIntent()): MainActivity {
        val main = AppStart.launch(intent)
        AppStart.click(main, main.getString(R.string.IntroductionStartButtonTitle))
        AppStart.click(main, main.getString(R.string.LoginButtonFinish))
        assertTrue(MainTabs.top(main) is PlacementTestFragment)
        return main
    }

    private fun webView(main: MainActivity) = main.findViewById<WebView>(R.id.theoryWebView)

    /**
     * What the page's ports.js does: it calls the JavaScript interface object registered as
     * "nativeMethods", on the WebView's bridge thread (a looper thread) rather than the main one.
     */
    private fun pageAnswers(main: MainActivity, method: String, vararg args: Int) {
        val nativeMethods = shadowOf(webView(main)).getJavascriptInterface("nativeMethods")
        val exposed = nativeMethods.javaClass.methods
            .single { it.name == method && it.isAnnotationPresent(JavascriptInterface::class.java) }
        onBridge { exposed.invoke(nativeMethods, *args.toTypedArray()) }
        AppStart.idle(AppStart.ANIMATION_MILLIS)
    }

    /** Runs [work] on a looper thread of its own, as the WebView's bridge does, and waits for it. */
    private fun onBridge(work: () -> Unit) {
        val bridge = HandlerThread("JavaBridge").apply { start() }
        val done = CountDownLatch(1)
        var failure: Throwable? = null
        Handler(bridge.looper).post { try { work() } catch (e: Throwable) { failure = e } finally { done.countDown() } }
        // The main thread goes on meanwhile, as the bridge's work may wait on it.
        val deadline = System.currentTimeMillis() + 10_000
        while (!done.await(10, TimeUnit.MILLISECONDS)) {
            assertTrue(System.currentTimeMillis() < deadline)
            shadowOf(Looper.getMainLooper()).idle()
        }
        bridge.quitSafely()
        failure?.let { throw it }
    }

    private fun coursePage(main: MainActivity): Int {
        val course = main.courseTab as CourseTabFragment
        return AppStart.views(course.requireView()).filterIsInstance<ViewPager>().first().currentItem
    }
}
