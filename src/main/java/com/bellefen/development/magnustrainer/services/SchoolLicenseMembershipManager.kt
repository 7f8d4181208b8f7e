/*
 * Tracks whether this device holds a school license and ties its token to a signed-in user. The
 * expiry time in millis, the token and the user id of the last successful server call are kept in
 * SimpleStorage-backed entries. Activation saves the token and expiry locally first. It then calls
 * the server on a background thread and records the user only on an HTTP 200. linkIfNeeded skips
 * the network when the stored user already matches, and all callbacks run on the UI thread through
 * Anko.
 */
package com.bellefen.development.magnustrainer.services

import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.infrastructure.SimpleStorage
import com.bellefen.development.magnustrainer.infrastructure.SimpleStorageLong
import com.bellefen.development.magnustrainer.infrastructure.SimpleStorageString
import javax.inject.Inject
import javax.inject.Named
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.joda.time.DateTime

class SchoolLicenseMembershipManager {

    @Inject
    @field: Named("simpleStorage")
    lateinit var simpleStorage: SimpleStorage

    init {
        // The init block comes before the property initializers, so injection finishes before the
        // storage wrappers below are built.
        TrainerApp.graph.inject(this)
    }

    private val schoolLicenseExpiryDateKey = "schoolLicenseExpiryDate"
    private val schoolLicenseTokenKey = "schoolLicenseToken"
    /**
     * With no stored expiry, the default lies ten years in the past, so hasSchoolLicenceMembership
     * returns false.
     */
    private val simpleStorageLong = SimpleStorageLong(schoolLicenseExpiryDateKey, { DateTime.now().minusYears(10).millis })
    private val schoolLicenseTokenManager = SimpleStorageString(schoolLicenseTokenKey)
    private val userIdOnLastSync = SimpleStorageString("schoolLicenseSynced")

    fun hasSchoolLicenceMembership(): Boolean {
        val date = simpleStorageLong.get()
        // The comparison is strict, so an expiry equal to the current millisecond counts as
        // expired.
        return date > DateTime.now().millis
    }

    fun activateMembership(token: String, userId: String?, dateTime: DateTime) {
        // Token and expiry are saved before any request, so the membership counts locally even if
        // activation fails. With a null userId no request is made, and linkIfNeeded can link
        // later.
        schoolLicenseTokenManager.set(token)
        simpleStorageLong.set(dateTime.millis)
        if (userId != null) {
            activate(token, { success ->
                if (success) {
                    userIdOnLastSync.set(userId)
                }
            })
        }
    }

    fun linkIfNeeded(userId: String, callback: (success: Boolean) -> Unit) {
        if (!syncedWith(userId)) {
            val token = schoolLicenseTokenManager.get()
            // With no stored token there is nothing to link, so the call fails without a request.
            if (token == null) {
                callback(false)
            } else {
                link(token) { success ->
                    if (success) {
                        userIdOnLastSync.set(userId)
                    }
                    callback(success)
                }
            }
        } else {
            // This user is already linked, so the call succeeds with no request.
            callback(true)
        }
    }

    private fun activate(token: String, callback: (success: Boolean) -> Unit) {
        doAsync {
            val resp = SchoolLicenseService().activateSubscription(token)
            uiThread {
                // Only status 200 counts as success, so any other code, even 201, reports false.
                callback(resp.statusCode == 200)
            }
        }
    }

    private fun link(token: String, callback: (success: Boolean) -> Unit) {
        doAsync {
            val resp = SchoolLicenseService().linkSubscriptionToken(token)
            uiThread {
                callback(resp.statusCode == 200)
            }
        }
    }

    private fun syncedWith(userId: String): Boolean {
        // A stored null never equals a non-null userId, so the first call for any user always
        // attempts a link.
        return userId == userIdOnLastSync.get()
    }
}
