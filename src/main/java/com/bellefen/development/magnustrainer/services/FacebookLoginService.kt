/*
 * Runs a Facebook sign-in and passes the outcome to one caller-supplied callback. prepareLogin
 * registers FBCallback with the SDK's LoginManager through callbackManager. startLogin stores the
 * activity and the callback, then opens the permission prompt. A successful SDK result goes to
 * login, which works on a background thread: it reads the profile, exchanges the token with the
 * backend and saves the outcome in sessionTracker. FBAccessTokenTracker logs the user out when a
 * token is cleared, and cleanUp drops the callback.
 */
package com.bellefen.development.magnustrainer.services

import android.app.Activity
import com.facebook.AccessToken
import com.facebook.AccessTokenTracker
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.FacebookSdk
import com.facebook.LoggingBehavior
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.bellefen.development.magnustrainer.Ln
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.infrastructure.FacebookManager
import com.bellefen.development.magnustrainer.infrastructure.SessionTracker
import com.bellefen.development.magnustrainer.infrastructure.Tracker
import com.bellefen.development.magnustrainer.infrastructure.WhaleHunter
import com.bellefen.development.magnustrainer.models.EnvSetup
import com.bellefen.development.magnustrainer.services.datamodels.FacebookLoginBody
import com.bellefen.development.magnustrainer.services.datamodels.UserSetting
import java.lang.ref.WeakReference
import javax.inject.Inject
import javax.inject.Named
import org.jetbrains.anko.doAsync

class FacebookLoginService {
    /**
     * Fields are injected first because every method relies on them. Outside production, SDK debug
     * logging is turned on, including access tokens.
     */
    init {
        TrainerApp.graph.inject(this)
        if (!EnvSetup.isProd()){
            FacebookSdk.setIsDebugEnabled(true)
            FacebookSdk.addLoggingBehavior(LoggingBehavior.INCLUDE_ACCESS_TOKENS)
        }
    }
    @Inject
    @field:Named("facebookService")
    lateinit var facebookService: FacebookService

    @Inject
    @field:Named("sessionTracker")
    lateinit var sessionTracker: SessionTracker

    @Inject
    @field:Named("facebookManager")
    lateinit var facebookManager: FacebookManager

    @Inject
    @field:Named("whaleHunter")
    lateinit var whaleHunter: WhaleHunter

    @Inject
    @field:Named("tracker")
    lateinit var tracker: Tracker

    /**
     * These are the result codes given to loginCallback. 1 means an existing account was logged
     * in, and 2 means the Facebook user has no account and must sign up.
     */
    val FACEBOOK_ERROR = -1
    val FACEBOOK_CANCEL = 0
    val FACEBOOK_LOGIN_SUCCESS = 1
    val FACEBOOK_SIGNUP_SUCCESS = 2

    private val callback = FBCallback()
    /**
     * This is set only by startLogin. If login runs before that and reads it, the read throws, and
     * login's catch turns it into FACEBOOK_ERROR.
     */
    lateinit var activityReference: WeakReference<Activity>
    /**
     * There is a single slot, so each startLogin replaces the previous callback.
     */
    private var loginCallback : ((facebookResultCode: Int, userSettingList: List<UserSetting>?) -> Unit)? = null

    val callbackManager: CallbackManager = CallbackManager.Factory.create()
    val loginManager: LoginManager = LoginManager.getInstance()
    val accessTokenTracker = FBAccessTokenTracker()

    /**
     * This must run before startLogin, or FBCallback never receives the SDK's result.
     */
    fun prepareLogin(){
        loginManager.registerCallback(callbackManager, callback)
    }

    fun startLogin(activity: Activity, cb: ((facebookResultCode: Int, userSettingList: List<UserSetting>?) -> Unit)? = null){
        activityReference = WeakReference(activity)
        loginCallback = cb
        // Tracking starts here so that a later cleared token triggers logOut.
        accessTokenTracker.startTracking()
        loginManager.logInWithReadPermissions(activity, facebookManager.loginPermissions)
    }

    fun logOut(){
        accessTokenTracker.stopTracking()
        sessionTracker.logOut()
        // Once the session is cleared, analytics falls back to the guest id.
        whaleHunter.updateUserId(sessionTracker.guest)
    }

    /**
     * The work runs in doAsync, so loginCallback is invoked off the calling thread.
     */
    fun login(accessToken: AccessToken){
        doAsync {
            try {
                var email: String? = null
                var imageUrl : String ?= null
                // The profile is fetched only when facebookManager accepts the granted
                // permissions. Otherwise email and imageUrl stay null, and the backend receives a
                // null email.
                if (facebookManager.hasPermissions(accessToken.permissions)){
                    val response = facebookManager.meUserData(accessToken)
                    val userData = facebookManager.parseMeUserDataResponse(response.error,response.jsonObject)
                    email = userData?.email
                    imageUrl = userData?.picture?.data?.url
                }
                val facebookResponse = facebookService.loginWithFacebook(FacebookLoginBody(access_token = accessToken.token, email = email))
                if (facebookResponse.error != null){tracker.logException("FB Login Service Error detected: "+facebookResponse.error, false)
                    loginCallback?.invoke(FACEBOOK_ERROR,null)
                    return@doAsync}
                val facebookLoginData = facebookResponse.content
                // If content is null, this block is skipped and control falls through to the
                // FACEBOOK_ERROR at the end.
                facebookLoginData?.also {
                    when (facebookLoginData.isRegistered){
                        true -> {
                            // A registered user without an authentication token cannot be saved as
                            // logged in, so this is reported as an error.
                            if (facebookLoginData.authenticationToken == null){loginCallback?.invoke(FACEBOOK_ERROR,null)
                                return@doAsync}
                            val facebookUser = facebookLoginData.user
                            // If facebookId is null, the !! throws, and the outer catch ends the
                            // login with FACEBOOK_ERROR.
                            sessionTracker.saveFacebookUser(facebookLoginData.settingsList,facebookLoginData.authenticationToken, accessToken.userId,facebookUser.facebookId!!,facebookUser.id,
                                    facebookUser.name,facebookUser.email,facebookUser.imageUrl,facebookUser.countryCode,facebookUser.birthDate,facebookUser.gender)
                            // The analytics id uses the saved user's id, or the guest id if no
                            // user was stored.
                            whaleHunter.updateUserId(sessionTracker.user?.id ?: sessionTracker.guest)
                            loginCallback?.invoke(FACEBOOK_LOGIN_SUCCESS,facebookLoginData.settingsList)
                        }
                        false -> {
                            // For an unregistered user, the Facebook values are kept temporarily
                            // for the signup step. The image download needs the activity, so it is
                            // skipped if the activity has already been collected. The reference is
                            // cleared afterwards.
                            sessionTracker.saveTempFacebookValues(facebookLoginData.user.facebookId,accessToken.userId,email, imageUrl)
                            activityReference.get()?.also {
                                sessionTracker.downloadFacebookImage(it, imageUrl)
                                activityReference.clear()
                            }
                            loginCallback?.invoke(FACEBOOK_SIGNUP_SUCCESS, null)
                        }
                    }
                    // Returning here stops a success from also reaching the error call below.
                    return@doAsync
                }
            }catch (e: Exception){
                tracker.logException("FB Login Service Error detected: "+e.message, false)
                e.printStackTrace()
            }
            // This line is reached only after an exception or a null response content.
            loginCallback?.invoke(FACEBOOK_ERROR, null)
        }
    }

    /**
     * After this call, any login still running in the background reports to nobody.
     */
    fun cleanUp(){
        loginCallback = null
    }

    inner class FBCallback: FacebookCallback<LoginResult> {
        override fun onCancel() {
            Ln.e("fb auth", "onCancel")
            loginCallback?.invoke(FACEBOOK_CANCEL, null)
        }

        override fun onSuccess(result: LoginResult) {
            val accessToken: AccessToken = result.accessToken
            Ln.e("fb auth", "onSuccess")
            login(accessToken)
        }

        override fun onError(error: FacebookException?) {
            // A null error becomes "No error". It is not sent to tracker, but the caller still
            // gets FACEBOOK_ERROR.
            val errorMessage = if (error != null) error.message ?: "No message" else "No error"
            Ln.e("fb auth", "onError: $errorMessage")
            if (errorMessage != "No error"){tracker.logException("FB Login Service Error detected: "+errorMessage, false)}
            loginCallback?.invoke(FACEBOOK_ERROR, null)
        }

    }

    inner class FBAccessTokenTracker: AccessTokenTracker() {
        /**
         * Only the change from an existing token to no token logs the user out. A new or refreshed
         * token, or a change from null to null, is ignored.
         */
        override fun onCurrentAccessTokenChanged(oldAccessToken: AccessToken?, currentAccessToken: AccessToken?) {
            Ln.e("fb", "Access token changed")
            if (currentAccessToken != null){//Current token valid
                return
            }else {
                if (oldAccessToken != null){//Token cleared
                    logOut()
                }
            }
        }

    }

}
