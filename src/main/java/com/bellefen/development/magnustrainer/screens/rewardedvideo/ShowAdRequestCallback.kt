/*
 * Receives the outcome of the Fyber rewarded-video request made by ShowAdAction and acts on the
 * owning fragment through that action. If an ad is available, it hides the progress bar and starts
 * the ad activity for a result. If no ad is available or the request fails, it hides the bar, logs
 * a tracker event and shows a short error toast. No handler does anything once the fragment has
 * navigated back, and each one catches any exception and logs it under its own name.
 */
package com.bellefen.development.magnustrainer.screens.rewardedvideo

import android.content.Intent
import android.widget.Toast

import com.fyber.ads.AdFormat
import com.fyber.requesters.RequestCallback
import com.fyber.requesters.RequestError
import com.bellefen.development.magnustrainer.R

class ShowAdRequestCallback(private val action: ShowAdAction) : RequestCallback {

    override fun onAdAvailable(intent: Intent) {
        try {
            // Once the user has left the screen that asked for the ad, it is not launched.
            if (!action.fragment.hasNavigatedBack) {
                action.fragment.setProgressBarVisibility(false)
                // The result returns to RewardedVideoFragment.onActivityResult, which checks this
                // same request code.
                action.fragment.startActivityForResult(intent,
                        action.fragment.REWARDED_VIDEO_REQUEST_CODE)
            }
        } catch (e: Throwable) {
            action.fragment.trackMysteriousException("onAdAvailable", e)
        }
    }

    override fun onAdNotAvailable(adFormat: AdFormat) {
        try {
            if (!action.fragment.hasNavigatedBack) {
                action.fragment.setProgressBarVisibility(false)
                action.fragment.tracker.logEvent("video_ad_frame_work_not_available")
                // requireActivity throws if the fragment is detached, and the catch below logs
                // that as an exception.
                Toast.makeText(action.fragment.requireActivity(), R.string.ErrorTitle,
                        Toast.LENGTH_SHORT).show()
            }
        } catch (e: Throwable) {
            action.fragment.trackMysteriousException("onAdNotAvailable", e)
        }
    }

    override fun onRequestError(requestError: RequestError) {
        try {
            if (!action.fragment.hasNavigatedBack) {
                action.fragment.setProgressBarVisibility(false)
                // This event name differs from the one in onAdNotAvailable, so the two failures
                // are counted separately.
                action.fragment.tracker.logEvent("videoad_frame_work_error")
                Toast.makeText(action.fragment.requireActivity(), R.string.ErrorTitle,
                        Toast.LENGTH_SHORT).show()
            }
        } catch (e: Throwable) {
            action.fragment.trackMysteriousException("onRequestError", e)
        }
    }

}
