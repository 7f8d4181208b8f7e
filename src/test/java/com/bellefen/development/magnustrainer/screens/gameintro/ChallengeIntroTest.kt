/*
 * Checks where the Train tab's weekly challenge banner leads, with the top fragment read through
 * `GamePlay.top` after the animations are idled. Logged out, it leads to the Facebook or e-mail
 * sign-in fragment. Once a new account is registered and its login saved in the session tracker,
 * it leads to the challenge intro, whose tickets line must stop showing the loading label.
 */
package com.bellefen.development.magnustrainer.screens.gameintro

import com.bellefen.development.magnustrainer.AppStart
import com.bellefen.development.magnustrainer.GamePlay
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.screens.signuplogin.FacebookEmailFragment
import com.bellefen.development.magnustrainer.services.UserService
import com.bellefen.development.magnustrainer.services.datamodels.RegisterBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChallengeIntroTest {
    /** The Train tab's weekly challenge banner asks a logged-out user to sign in. */
    @Test
    fun loggedOutUserIsAskedToSignIn() {
        val main = GamePlay.launchOnboarded()
        val banner = main.findViewById<android.view.View>(R.id.weeklyChallengeBanner)
        assertTrue(banner.isShown)
        banner.performClick()
        // The fragment switch animates, so the clock is moved on by one animation before the top
        // fragment is read.
        AppStart.idle(AppStart.ANIMATION_MILLIS)
        assertTrue(GamePlay.top(main) is FacebookEmailFragment)
    }

    /** For a signed-in user the banner opens the challenge with this week's tickets. */
    @Test
    fun signedInUserOpensChallengeWithTickets() {
        val main = GamePlay.launchOnboarded()
        // A nanosecond timestamp in the name keeps each run's account new on the backend.
        val name = "challenger${System.nanoTime()}"
        val email = "$name@example.com"
        assertEquals(200, UserService().register(RegisterBody(name, email, "secret123", name, null, null, null, false)).statusCode)
        // Saving the logged-in user in the session tracker makes the app treat the user as signed
        // in without going through the sign-in screens.
        main.sessionTracker.saveUser(UserService().login(email, "secret123").content!!, email, "secret123")

        main.findViewById<android.view.View>(R.id.weeklyChallengeBanner).performClick()
        AppStart.idle(AppStart.ANIMATION_MILLIS)
        assertTrue(GamePlay.top(main) is ChallengeIntroFragment)
        // The tickets line says "loading" until the backend's count comes.
        val loading = main.getString(R.string.LoadingLabel)
        val ticketsLine = { GamePlay.shownTexts(main).firstOrNull { it.contains(loading) } }
        // The backend's reply arrives on another thread, so each round sleeps 20 ms of real time
        // and then idles 100 ms; up to 100 rounds give it about two seconds, and rounds after the
        // line is gone do nothing.
        repeat(100) { if (ticketsLine() != null) { Thread.sleep(20); AppStart.idle(100) } }
        assertEquals(null, ticketsLine())
    }
}
