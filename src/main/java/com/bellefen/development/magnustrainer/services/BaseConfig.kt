/*
 * Builds every server URL at the moment it is read, from getter properties over baseUrl, so a
 * change to baseUrl reaches all later calls, including from objects made before the change.
 * setAuthentication replaces Fuel's shared base headers, which each later Fuel request in the
 * process carries; calls made before it runs go out with whatever headers were there.
 */
package com.bellefen.development.magnustrainer.services

import com.github.kittinunf.fuel.core.FuelManager

/**
 * Where the app's server calls go. Every URL hangs off baseUrl, which the system property
 * "backend.url" sets and which by default points at the backend stand-in on this machine
 * (stubs/backend).
 */
object BaseConfig {
    const val DEFAULT_BASE_URL = "http://127.0.0.1:8642/"
    const val AUTHORIZATION_HEADER = "Authorization"

    /**
     * Every path below is joined to this by plain concatenation, so the value must end with a
     * slash; for example, a root without one would run its host and "kingcnut/" together.
     */
    var baseUrl: String = System.getProperty("backend.url") ?: DEFAULT_BASE_URL

    /**
     * Tells the server which app platform a body comes from.
     */
    const val platformId = 2

    /**
     * The TheaUrl paths hang off this shared prefix rather than a private root of their own.
     */
    val theaUrl get() = baseUrl + "thea/api/"

    /**
     * Every later call carries the token (level User), or no token (level Basic or no token).
     */
    fun setAuthentication(level: AuthAccessLevel, token: String?) {
        // The whole header map is replaced, so any other base header set earlier is dropped; level
        // User with a null token sends no Authorization header, just as Basic does.
        FuelManager.instance.baseHeaders =
                if (level == AuthAccessLevel.User && token != null) mapOf(AUTHORIZATION_HEADER to "Bearer $token")
                else emptyMap()
    }

    /**
     * Each URL is a getter, not a stored value, so it follows baseUrl when it changes.
     */
    object KingCnutUrl {
        private val root get() = baseUrl + "kingcnut/"
        val login get() = root + "user/login"
        val register get() = root + "user/register"
        val imageUpload get() = root + "user/image"
        val forgotPassword get() = root + "user/forgotPassword"
        val validateEmail get() = root + "user/validateEmail"
        val validateName get() = root + "user/validateName"
        val getUser get() = root + "user"
        val updateProfile get() = root + "user/update"
        val subscriptionInformation get() = root + "user/subscription"
        val userSettings get() = root + "user/settings"
        val getMembershipStatus get() = root + "user/membership"
        val activateVerizonTrial get() = root + "user/verizonTrial"
        val authFacebook get() = root + "facebook/auth"
        val facebookConnect get() = root + "facebook/connect"
        val facebookLeaderboard get() = root + "facebook/leaderboard"
        val gameLevelMedal get() = root + "gameLevels/medal"
        val gameLevelMedals get() = root + "gameLevels/medals"
        val gameResult get() = root + "gameResult"
        val gameLevelsPOST get() = root + "gameLevels"
        val challengeTickets get() = root + "challengeTickets"
        val registerPushToken get() = root + "pushToken"
        val registerPurchaseToken get() = root + "purchaseToken"
        val activateSubscriptionToken get() = root + "subscriptionToken/activate"
        val linkSubscriptionToken get() = root + "subscriptionToken/link"
        val trialTokenIsValid get() = root + "trialToken/isValid"
        val consumeTrialToken get() = root + "trialToken/consume"
        val cleanTestUserData get() = root + "testUser/clean"
        val course get() = root + "course"
        val trackSessions get() = root + "sessions"
    }

    /**
     * Built the same way as KingCnutUrl, under its own root.
     */
    object ArpadUrl {
        private val root get() = baseUrl + "arpad/"
        val attempt get() = root + "attempt"
        val batch get() = root + "batch"
        val getNextPuzzleBatch get() = root + "nextBatch"
    }

    object TheaUrl {
        val theoryChaptersVersion get() = theaUrl + "theory/chapters/version"
        val theoryDocument get() = theaUrl + "theory/document"
        val hiThea get() = theaUrl + "hi"
    }
}
