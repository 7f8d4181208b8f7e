/*
 * Wraps the Facebook Graph SDK to fetch the signed-in user's profile and friends list and store
 * the results in app state. Each query has a builder that sets the fields, a blocking runner and
 * an asynchronous runner, and a parse step that logs SDK errors before passing the JSON body to a
 * save step. Saving the profile pushes image, email and name into the session tracker and
 * refreshes the whale hunter's user id. Saving friends replaces the cached friends list.
 * Dependencies are injected when the object is constructed.
 */
package com.bellefen.development.magnustrainer.infrastructure

import android.os.Bundle
import com.facebook.AccessToken
import com.facebook.FacebookRequestError
import com.facebook.GraphRequest
import com.facebook.GraphRequestBatch
import com.facebook.GraphResponse
import com.google.gson.Gson
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.services.FacebookService
import com.bellefen.development.magnustrainer.services.datamodels.ConnectFacebookBody
import org.jetbrains.anko.doAsync
import org.json.JSONObject
import javax.inject.Inject
import javax.inject.Named

class FacebookManager {
    @Inject
    @field:[ Named ("facebookService") ]
    lateinit var facebookService : FacebookService
    @Inject
    @field:[ Named ("sessionTracker") ]
    lateinit var sessionTracker : SessionTracker
    @Inject
    @field:[ Named ("tracker") ]
    lateinit var tracker : Tracker
    @Inject
    @field:[ Named ("whaleHunter") ]
    lateinit var whaleHunter : WhaleHunter

    /**
     * FACEBOOK PERMISSIONS
     */
    private val publicProfilePermission = "public_profile"
    /**
     * These, like the permission above, must stay declared before loginPermissions: property
     * initializers run top to bottom, so a permission declared after the list would be read as
     * null.
     */
    private val emailPermission = "email"
    private val userFriendsPermission = "user_friends"

    /**
     * INVITE OPTIONS
     */
    private val appLinkUrl = "https://fb.me/APP_LINK_ID"
    private val appInvitePreviewImageUrl = "http://res.cloudinary.com/sample-account/profileImageView/upload/c_scale,h_628,w_1200/v1488281374/social/MT_Facebook_App_Invite.jpg"

    /**
     * FACEBOOK INTERNAL MANAGEMENT
     */
    val loginPermissions : List<String> = listOf(
            publicProfilePermission,
            emailPermission,
            userFriendsPermission
    )
    /**
     * Set only by saveMeFriendsUserData. It stays empty until a friends response parses, and keeps
     * its previous value when parsing fails.
     */
    var friends : List<FacebookUser> = listOf()
        private set

    init {
        // Fills the lateinit fields; reading any of them before this runs would throw.
        TrainerApp.graph.inject(this)
    }


    fun saveFacebookId() {
        // Guests, sessions without a user, and users with no stored Facebook id send nothing.
        if(sessionTracker.isGuest) return
        val user = sessionTracker.user ?: return
        val facebookId = user.facebookId ?: return

        // connectFacebook runs on a background thread, and its result is not examined.
        doAsync {
            facebookService.connectFacebook(ConnectFacebookBody(user.id, facebookId))
        }
    }

    /**
     * True only when every entry of loginPermissions is in the given set. For example,
     * {public_profile, email} gives false because user_friends is missing. Extra permissions in
     * the set are ignored.
     */
    fun hasPermissions(permissions: Set<String>) : Boolean {
        loginPermissions.listIterator().forEach {
            if (!permissions.contains(it))
                return false
        }
        return true
    }

    private fun setRequestCallback(request: GraphRequest,
                                   callback: (FacebookRequestError?, JSONObject?)->Unit) {
        request.apply {
            // Adapts the SDK callback to the lambda, passing the response's error and JSON body;
            // either may be null.
            setCallback(object : GraphRequest.Callback {
                        override fun onCompleted(graphResponse: GraphResponse) {
                            callback(graphResponse.error, graphResponse.jsonObject)
                        }
                    })
        }
    }

    fun meUserDataRequest(accessToken: AccessToken) : GraphRequest {
        val request = GraphRequest (
                accessToken,
                "me"
        )

        val params = Bundle()
        // picture.type(normal) nests the image URL under picture.data.url, which is the path
        // saveMeUserData reads.
        params.putString("fields", "id, name, email, picture.type(normal)")
        request.parameters = params

        return request
    }

    /* Synchronous */
    fun meUserData(accessToken: AccessToken) : GraphResponse {
        val request = meUserDataRequest(accessToken)
        // Blocks the calling thread until the response arrives, so it must not run on the main
        // thread.
        return request.executeAndWait()
    }

    /* Asynchronous */
    fun meUserDataAsync(accessToken: AccessToken,
                        callback: (FacebookRequestError?, JSONObject?)->Unit = { error, obj -> parseMeUserDataResponse(error, obj) }
    ) : GraphRequest {
        // Returns without waiting, and the callback fires when the response arrives. The default
        // callback parses and saves the profile and discards the parsed user.
        val request = meUserDataRequest(accessToken)
        setRequestCallback(request, callback)
        request.executeAsync()

        return request
    }

    fun parseMeUserDataResponse(error: FacebookRequestError?, obj: JSONObject?) : FacebookUser? {
        // An SDK error takes precedence over any body: it is logged as non-fatal and nothing is
        // saved. A null body with no error also yields null.
        if (error != null) {
            tracker.logException("Facebook error", false, Throwable(error.toString()))
            return null
        }

        return obj?.let { saveMeUserData(it) }
    }

    /*
     * SAVE USER DATA AFTER OBTAINING THE REQUEST
     */
    fun saveMeUserData(data: JSONObject): FacebookUser {
        try {
            val user = Gson().fromJson(data.toString(), FacebookUser::class.java)!!
            val url = user.picture?.data?.url
            // Only image, email and name are copied into the session; the Facebook id is not.
            sessionTracker.updateUser(
                imageUrl = url,
                email = user.email,
                name = user.name
            )
            // Falls back to the guest value when the session has no user.
            val id = sessionTracker.user?.id ?: sessionTracker.guest
            whaleHunter.updateUserId(id)
            return user
        } catch(e: Exception) {
            tracker.logException(Tracking.ExceptionKey.jsonError, true, e)
        }
        // Reached only after a parse or save failure, so callers always get a non-null user.
        return FacebookUser("", "", null, null)
    }



    fun meFriendsUserDataRequest(accessToken: AccessToken) : GraphRequest {
        val request = GraphRequest (
                accessToken,
                "me/friends"
        )
        val params = Bundle()
        // Requests up to 5000 friends in one page; further pages are not fetched.
        params.putInt("limit", 5000)
        params.putString("fields", "id, name")
        request.parameters = params

        return request
    }

    /* Synchronous */
    fun meFriendsUserData(accessToken: AccessToken) : GraphResponse {
        val request = meFriendsUserDataRequest(accessToken)
        return request.executeAndWait()
    }

    /* Asynchronous */
    fun meFriendsUserDataAsync(accessToken: AccessToken,
                               callback: (FacebookRequestError?, JSONObject?)->Unit = { error, obj -> parseMeFriendsUserDataResponse(error, obj) }
    ) : GraphRequest {
        val request = meFriendsUserDataRequest(accessToken)
        setRequestCallback(request, callback)
        request.executeAsync()

        return request
    }

    fun parseMeFriendsUserDataResponse(error: FacebookRequestError?, obj: JSONObject?) : List<FacebookUser>? {
        if (error != null) {
            tracker.logException("Facebook error", false, Throwable(error.toString()))
            return null
        }

        return obj?.let { saveMeFriendsUserData(it) }
    }

    fun saveMeFriendsUserData(data: JSONObject) : List<FacebookUser> {
        try {
            val users = Gson().fromJson(data.toString(), FacebookUsers::class.java)!!
            // The cache is replaced only after a full parse; on failure the previous list is
            // returned.
            friends = users.data
        } catch(e: Exception) {
            tracker.logException(Tracking.ExceptionKey.jsonError, false, e)
        }
        return friends
    }

    /**
     * BATCHED GRAPH REQUESTS
     */
    fun batchRequest(requests : Array<GraphRequest>,
                     callback: (GraphRequestBatch)->Unit = { _ -> }
    ) : GraphRequestBatch {
        val batch = GraphRequestBatch(requests.toList())
        // The callback fires once, after every request in the batch has completed.
        batch.addCallback{
            callback(it)
        }
        batch.executeAsync()
        return batch
    }

    fun isLoggedIn(): Boolean {
        return false
    }
}
