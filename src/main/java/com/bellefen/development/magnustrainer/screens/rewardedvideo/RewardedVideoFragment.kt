/*
 * Drives a Fyber rewarded video from an abstract fragment, where subclasses call showAd and
 * implement onRewarded. onResume starts the Fyber SDK. showAd passes a ShowAdAction to
 * actionRequiringInternet, and that action requests a video whose callback launches the ad
 * activity with REWARDED_VIDEO_REQUEST_CODE. The result returns to onActivityResult, which grants
 * the reward only for a finished video and logs every outcome. hasNavigatedBack is set on back
 * navigation so the request callback can skip its work once the user has left.
 */
package com.bellefen.development.magnustrainer.screens.rewardedvideo

import android.app.Activity
import android.content.Intent

import com.fyber.Fyber
import com.fyber.requesters.RewardedVideoRequester
import com.fyber.user.User
import com.bellefen.development.magnustrainer.infrastructure.Binder
import com.bellefen.development.magnustrainer.screens.BaseFragment
import com.bellefen.development.magnustrainer.screens.Trans

abstract class RewardedVideoFragment : BaseFragment() {

    companion object {
        const val productIdentifierKey = "RewardedVideoFragment_productIdentifierKey"
    }

    /**
     * ShowAdRequestCallback launches the ad with this code, and onActivityResult matches on it.
     */
    val REWARDED_VIDEO_REQUEST_CODE = 5678
    /**
     * Set by navigateBack and never reset in this class; the request callbacks check it before
     * touching the UI.
     */
    var hasNavigatedBack = false

    protected val videoIsLoading = Binder(false)

    override val fragmentStateName: String get() = Trans.Other.id

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // A result code other than RESULT_OK is ignored without logging, whatever the request
        // code.
        if (resultCode != Activity.RESULT_OK) return

        if (requestCode == REWARDED_VIDEO_REQUEST_CODE && data != null) {

            val engagementStatus = data.getStringExtra("ENGAGEMENT_STATUS")

            // Only CLOSE_FINISHED grants the reward; an aborted video is logged, and any other or
            // missing status (null reaches else) is logged as unknown.
            when (engagementStatus) {
                "CLOSE_FINISHED" -> {
                    onRewarded()
                    tracker.logEvent("video_ad_user_engaged")
                }
                "CLOSE_ABORTED" -> {
                    tracker.logEvent("video_ad_user_aborted")
                }
                else -> {
                    tracker.logEvent("video_ad_user_unknown_result")
                }
            }

            return
        }
    }

    override fun navigateBack() {
        // Set before the base navigation runs so an ad callback that arrives afterwards already
        // sees it.
        hasNavigatedBack = true
        super.navigateBack()
    }

    protected fun showAd() {
        actionRequiringInternet(ShowAdAction(this))
    }

    fun trackMysteriousException(callbackName: String, e: Throwable) {
        tracker.logException("Rewarded video callback:$callbackName", false, e)
    }

    abstract fun onRewarded()

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the consent flag and the SDK start are reapplied each time the
        // fragment becomes visible.
        User.setGdprConsent(false, activity!!)
        Fyber.with("YOUR_FYBER_APP_ID", activity!!)
                .withSecurityToken("YOUR_FYBER_SECURITY_TOKEN")
                .start()
    }
}

/** Requests a rewarded video from Fyber once an internet connection is available. */
class ShowAdAction(val fragment: RewardedVideoFragment) : () -> Unit {

    override fun invoke() {
        // A new callback and requester are made on each invocation; the callback keeps this action
        // to reach the fragment.
        val requestCallback = ShowAdRequestCallback(this)
        RewardedVideoRequester.create(requestCallback).request(fragment.requireActivity())
    }
}
