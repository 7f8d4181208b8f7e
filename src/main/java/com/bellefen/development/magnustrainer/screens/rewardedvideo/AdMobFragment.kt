/*
 * Wraps the Google Mobile Ads rewarded-video API in an abstract fragment base, where subclasses
 * call showAd and implement onRewarded to grant their reward. onCreate initializes MobileAds, gets
 * the ad instance, registers this fragment as its listener and preloads an ad. onPause, onResume
 * and onDestroy pass the fragment lifecycle on to that instance. Closing a shown ad requests the
 * next one so a later showAd can find it ready, and a finished load clears videoIsLoading.
 */
package com.bellefen.development.magnustrainer.screens.rewardedvideo

import android.os.Bundle

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.reward.RewardItem
import com.google.android.gms.ads.reward.RewardedVideoAd
import com.google.android.gms.ads.reward.RewardedVideoAdListener
import com.bellefen.development.magnustrainer.infrastructure.Binder
import com.bellefen.development.magnustrainer.screens.BaseFragment

abstract class AdMobFragment : BaseFragment(), RewardedVideoAdListener {

    /**
     * Observable flag for subclasses; the only write in this class clears it when an ad finishes
     * loading.
     */
    protected val videoIsLoading = Binder(false)

    /**
     * Assigned in onCreate, so the lifecycle overrides and showAd must not run before it.
     */
    private lateinit var mRewardedVideoAd: RewardedVideoAd

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        MobileAds.initialize(requireActivity(), "YOUR_ADMOB_APP_ID")
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(requireActivity())
        // Registered before the first load so the load callbacks reach this fragment.
        mRewardedVideoAd.rewardedVideoAdListener = this
        loadRewardedVideoAd()
    }

    override fun onPause() {
        super.onPause()
        mRewardedVideoAd.pause(requireActivity())
    }

    override fun onResume() {
        super.onResume()
        mRewardedVideoAd.resume(requireActivity())
    }

    override fun onDestroy() {
        // Cleared before destroy so no further callbacks reach a fragment that is being torn down.
        mRewardedVideoAd.rewardedVideoAdListener = null
        mRewardedVideoAd.destroy(requireActivity())
        super.onDestroy()
    }

    private fun loadRewardedVideoAd() {
        // Skips the request while an ad is already loaded, so repeated calls from showAd or
        // onRewardedVideoAdClosed do not replace a ready ad.
        if (!mRewardedVideoAd.isLoaded) {
            mRewardedVideoAd.loadAd("YOUR_REWARDED_AD_UNIT_ID",
                    build())
        }
    }

    private fun build(): AdRequest {
        return AdRequest.Builder().build()
    }

    protected fun showAd() {
        // A call while no ad is loaded shows nothing and requests a new ad instead.
        if (mRewardedVideoAd.isLoaded) {
            mRewardedVideoAd.show()
        } else {
            loadRewardedVideoAd()
        }
    }

    override fun onRewardedVideoAdClosed() {
        // A shown ad is used up, so closing it starts loading the next one.
        loadRewardedVideoAd()
    }

    override fun onRewardedVideoAdLeftApplication() {

    }

    override fun onRewardedVideoAdLoaded() {
        videoIsLoading.set(false)
    }

    override fun onRewardedVideoAdOpened() {

    }

    override fun onRewardedVideoCompleted() {

    }

    override fun onRewardedVideoStarted() {

    }

    override fun onRewarded(reward: RewardItem) {
        // The reward's type and amount are dropped; subclasses only learn that a reward was
        // earned.
        onRewarded()
    }

    abstract fun onRewarded()

    override fun onRewardedVideoAdFailedToLoad(errorCode: Int) {
    }
}
