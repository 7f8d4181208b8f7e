package com.bellefen.development.magnustrainer.screens.signuplogin

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import com.bellefen.development.magnustrainer.Account
import com.bellefen.development.magnustrainer.AppStart
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.screens.main.MainActivity
import com.bellefen.development.magnustrainer.screens.main.MainTabs
import com.bellefen.development.magnustrainer.services.UserService
import com.bellefen.development.magnustrainer.services.datamodels.RegisterBody
import com.facebook.AccessToken
import com.facebook.FacebookActivity
import com.facebook.FacebookSdk
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject

@RunWith(RobolectricTestRunner::class)
class FacebookLoginTest {
    /**
     * More → Sign up or log in → Facebook opens the Facebook SDK's login; its answer (a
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
        logInWithFacebook(main, facebookIdentity, declined = listOf("email"))

        Account.until("signed in through Facebook") { main.sessionTracker.isLoggedIn }
        assertEquals(email, main.sessionTracker.user?.email)
        assertTrue(main.sessionTracker.isFacebookLoggedIn)
    }

    /**
     * A Facebook identity the backend doesn't know, every permission granted: the e-mail comes
     * from Graph's /me (its answer played by [GraphAnswer]) and the sign-up starts at the privacy
     * agreement, no one signed in yet.
     */
    @Test
    @Config(shadows = [GraphAnswer::class], instrumentedPackages = ["com.facebook"])
    fun facebookLoginOfANewUserStartsTheSignUp() {
        val main = MainTabs.launchOnboarded()
        val email = Account.uniqueEmail("newfacebook")
        GraphAnswer.me = JSONObject().put("id", "facebook-user-2").put("name", "New Fb").put("email", email)
        logInWithFacebook(main, "fb-token-${System.nanoTime()}", declined = listOf())

        Account.until("the privacy agreement") { AppStart.find(main, main.getString(R.string.PrivacyOverlayAccept)) != null }
        assertEquals(email, main.sessionTracker.facebookEmail)
        assertFalse(main.sessionTracker.isLoggedIn)
    }

    /** Taps Facebook on the More tab's hub and plays the SDK's login answer: [token] with [declined] permissions. */
    private fun logInWithFacebook(main: MainActivity, token: String, declined: List<String>) {
        Account.more(main)
        AppStart.click(main, main.getString(R.string.SignupOrLogin))
        AppStart.click(main, main.getString(R.string.Facebook))

        // The SDK's own login screen is what the app opens (after the main screen's own restarts, if any).
        val started = generateSequence { shadowOf(main).nextStartedActivityForResult }
            .first { it.intent.component?.className != main.javaClass.name }
        assertEquals(FacebookActivity::class.java.name, started.intent.component?.className)

        val request = started.intent.getBundleExtra("com.facebook.LoginFragment:Request")!!.getParcelable<Parcelable>("request")!!
        val accessToken = AccessToken(token, FacebookSdk.getApplicationId(), "facebook-user-1",
                listOf("public_profile", "email", "user_friends") - declined, declined, null, null, null, null, null)
        val result = Class.forName("com.facebook.login.LoginClient\$Result")
                .getDeclaredMethod("createTokenResult", request.javaClass, AccessToken::class.java)
                .apply { isAccessible = true }.invoke(null, request, accessToken) as Parcelable
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK,
                Intent().putExtra("com.facebook.LoginFragment:Result", result))
    }

    /** Facebook's Graph, which can't be asked here: a request is answered with [me]. */
    @Implements(GraphRequest::class)
    class GraphAnswer {
        @RealObject
        private lateinit var request: GraphRequest

        @Implementation
        fun executeAndWait() = GraphResponse(request, null, me.toString(), me)

        companion object {
            var me = JSONObject()
        }
    }
}
