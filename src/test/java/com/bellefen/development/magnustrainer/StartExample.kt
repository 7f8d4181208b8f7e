package com.bellefen.development.magnustrainer

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.bellefen.development.magnustrainer.screens.main.MainActivity
import com.bellefen.development.magnustrainer.screens.splash.SplashActivity
import java.io.File
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app as a person would (README, "Start"): the launcher intent opens the splash, whose
 * own timer opens the main screen; a PNG of each screen it reaches is saved under target/screens.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartExample {
    @Test
    fun start() {
        AppStart.device()
        AppStart.backend()
        val splash = Robolectric.buildActivity(SplashActivity::class.java, AppStart.launcherIntent()).setup().get()
        // The splash image fades in over 2 s from the first frame it is drawn in.
        save(splash, "1-splash")
        AppStart.idle(SPLASH_FADE_MILLIS)
        save(splash, "1-splash")
        val main = AppStart.main(splash)
        AppStart.idle(AppStart.ANIMATION_MILLIS)
        save(main, "2-main")
        // The device's back button closes the onboarding slides over the Train tab and its tab bar.
        main.onBackPressed()
        AppStart.idle(AppStart.ANIMATION_MILLIS)
        save(main, "3-train")
        assertTrue(AppStart.views(main.window.decorView).any { it is BottomNavigationView && it.isShown })
    }

    companion object {
        const val SPLASH_FADE_MILLIS = 2_500L


        fun save(activity: Activity, name: String) {
            val view = activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            File("target/screens").mkdirs()
            File("target/screens/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }
}
