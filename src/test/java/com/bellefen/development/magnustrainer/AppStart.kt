package com.bellefen.development.magnustrainer

import android.app.Activity
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.work.impl.WorkManagerImpl
import org.robolectric.RuntimeEnvironment
import com.bellefen.development.magnustrainer.backend.BackendServer
import com.bellefen.development.magnustrainer.screens.main.MainActivity
import com.bellefen.development.magnustrainer.screens.splash.SplashActivity
import com.bellefen.development.magnustrainer.services.BaseConfig
import io.branch.referral.Branch
import java.net.BindException
import java.net.URI
import java.time.Duration
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

/**
 * The host's part of starting the app under Robolectric: what the device and its launcher do.
 * The backend stand-in runs on the loopback port that BaseConfig points at; the launcher intent
 * starts SplashActivity, whose own timer then opens MainActivity.
 */
object AppStart {
    /** Starts the backend stand-in, once per test run (later calls find its port taken). */
    fun backend() {
        try {
            BackendServer.start(URI(BaseConfig.baseUrl).port)
        } catch (alreadyRunning: BindException) {
        }
    }

    /** Lets the app's main-thread timers and the work they post run for the given time. */
    fun idle(millis: Long = 0) {
        val looper = shadowOf(Looper.getMainLooper())
        for (frame in 0 until millis / FRAME_MILLIS) looper.idleFor(Duration.ofMillis(FRAME_MILLIS))
        looper.idle()
    }

    /**
     * What a device does at the app's start and Robolectric leaves out: it has an ANDROID_ID, and
     * it creates the content providers of the manifest (the SDKs' own start among them).
     */
    fun device() {
        // Frames come every 16 ms as the clock runs, so the app's endless animations let the
        // main thread go idle between them, as on a screen.
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(FRAME_MILLIS))
        val app = RuntimeEnvironment.getApplication()
        // Each test is a new process to the app: the last one's WorkManager goes with it, and the
        // lifecycle library hooks its once-a-process activity watcher into the new application.
        WorkManagerImpl.setDelegate(null)
        // It starts in the device's language (Robolectric's en-US), whatever the last test chose.
        Locale.setDefault(Locale.US)
        (Class.forName("androidx.lifecycle.LifecycleDispatcher").getDeclaredField("sInitialized")
            .apply { isAccessible = true }.get(null) as AtomicBoolean).set(false)
        // Branch's singleton too: it stays bound to the application it was first made on, whose
        // activities this test's never are; it is made again on this application as its start did.
        Branch::class.java.getDeclaredField("branchReferral_").apply { isAccessible = true }.set(null, null)
        Branch.getAutoInstance(app)
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers
            .sortedByDescending { it.initOrder }
            .forEach { Robolectric.buildContentProvider(Class.forName(it.name).asSubclass(ContentProvider::class.java)).create(it) }
    }

    /** Launches the app as the launcher does and returns the main screen that the splash opens. */
    fun launch(intent: Intent = launcherIntent()): MainActivity {
        device()
        backend()
        val splash = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
        return main(splash)
    }

    /**
     * The main screen that [splash] opens: Branch answers the splash's session on its own threads
     * once it finds its server out of reach from this host, and the splash's 5 s timer runs from
     * that answer.
     */
    fun main(splash: SplashActivity): MainActivity {
        val deadline = System.currentTimeMillis() + BRANCH_ANSWER_MILLIS
        while (!splash.isFinishing) {
            if (System.currentTimeMillis() > deadline) throw AssertionError("the splash opened no main screen")
            idle(100)
            Thread.sleep(10)
        }
        val main = next(splash, MainActivity::class.java)
        // Its tab bar takes no tap for 200 ms of the wall clock (a java.util.Timer) after its first tab.
        Thread.sleep(TAB_GUARD_MILLIS)
        return main
    }

    /** Builds and shows the activity that [from] started last, as the system would. */
    fun <A : Activity> next(from: Activity, type: Class<A>): A {
        // Other activities it started before (the permission request) are passed over.
        val started = generateSequence { shadowOf(from).nextStartedActivity }
            .firstOrNull { it.component?.className == type.name }
            ?: throw AssertionError("${from.javaClass.simpleName} started no ${type.simpleName}")
        val activity = Robolectric.buildActivity(type, started).setup().get()
        idle()
        return activity
    }

    fun launcherIntent(): Intent = RuntimeEnvironment.getApplication().packageManager
        .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID)!!

    /** The shown view whose text is [text] (ignoring case), or null. */
    fun find(activity: Activity, text: String): View? = views(activity.window.decorView)
        .firstOrNull { it is TextView && it.isShown && it.text.toString().equals(text, ignoreCase = true) }

    /** Clicks the shown view whose text is [text], or the clickable view that holds it. */
    fun click(activity: Activity, text: String) {
        var view: View? = find(activity, text) ?: throw AssertionError("no view shows \"$text\"")
        while (view != null && !view.isClickable) view = view.parent as? View
        (view ?: throw AssertionError("\"$text\" is not clickable")).performClick()
        idle(ANIMATION_MILLIS)
    }

    /** Taps the row of a shown list that shows [text], as a finger on a ListView does. */
    fun clickRow(activity: Activity, text: String) {
        var row: View = views(activity.window.decorView)
            .firstOrNull { it is TextView && it.isShown && it.text.toString() == text } ?: throw AssertionError("no row shows \"$text\"")
        while (row.parent !is ListView) row = row.parent as View
        val list = row.parent as ListView
        list.performItemClick(row, list.getPositionForView(row), 0)
        idle(ANIMATION_MILLIS)
    }

    fun views(root: View): Sequence<View> = sequence {
        yield(root)
        if (root is ViewGroup) for (i in 0 until root.childCount) yieldAll(views(root.getChildAt(i)))
    }

    const val FRAME_MILLIS = 16L
    const val SPLASH_MILLIS = 5_000L
    const val BRANCH_ANSWER_MILLIS = 60_000L
    const val ANIMATION_MILLIS = 1_000L
    const val TAB_GUARD_MILLIS = 250L
}
