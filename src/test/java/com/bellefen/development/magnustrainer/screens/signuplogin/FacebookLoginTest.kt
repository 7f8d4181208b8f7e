package com.bellefen.development.magnustrainer.screens.signuplogin

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import com.bellefen.development.magnustrainer.Account
import com.bellefen.development.magnustrainer.AppStart
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.screens.main.MainTabs
import com.bellefen.development.magnustrainer.services.UserService
import com.bellefen.development.magnustrainer.services.datamodels.RegisterBody
import com.facebook.AccessToken
import com.facebook.FacebookActivity
import com.facebook.FacebookSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FacebookLoginTest {
    /**
     * Job 19: More → Sign up or log in → Facebook opens the Facebook SDK's login; its answer (a
     * token for an identity that has an account, the e-mail permission declined, so the app asks
     * Facebook's Graph nothing) is played back as the SDK's activity returns it.
     */
    @Test
    fun facebookLoginOfAnExistingAccount() {
        val main = MainTabs.launchOnboarded()
        val email = Account.uniqueEmail("facebook")
        val facebookIdentity = "fb-token-${System.nanoTime()}"
        UserService().register(RegisterBody(email, email, "password1", "Fb${email.hashCode() and 0xffff}", null, null, null, false,
                facebookId = facebookIdentity))
        Account.more(main)
        AppStart.click(main, main.getString(R.string.SignupOrLogin))
        AppStart.click(main, main.getString(R.string.Facebook))

        // The SDK's own login screen is what the app opens (after the main screen's own restarts, if any).
        val started = generateSequence { shadowOf(main).nextStartedActivityForResult }
            .first { it.intent.component?.className != main.javaClass.name }
        assertEquals(FacebookActivity::class.java.name, started.intent.component?.className)

        val request = started.intent.getBundleExtra("com.facebook.LoginFragment:Request")!!.getParcelable<Parcelable>("request")!!
        val token = AccessToken(facebookIdentity, FacebookSdk.getApplicationId(), "facebook-user-1",
                listOf("public_profile", "user_friends"), listOf("email"), null, null, null, null, null)
        val result = Class.forName("com.facebook.login.LoginClient\$Result")
                .getDeclaredMethod("createTokenResult", request.javaClass, AccessToken::class.java)
                .apply { isAccessible = true }.invoke(null, request, token) as Parcelable
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK,
                Intent().putExtra("com.facebook.LoginFragment:Result", result))

        Account.until("signed in through Facebook") { main.sessionTracker.isLoggedIn }
        assertEquals(email, main.sessionTracker.user?.email)
        assertTrue(main.sessionTracker.isFacebookLoggedIn)
    }
}
