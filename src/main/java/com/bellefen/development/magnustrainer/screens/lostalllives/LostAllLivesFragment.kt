/*
 * Runs the screen shown once the player has no lives left, offering a paid refill, a membership, a
 * rewarded video, waiting for lives, or continuing. The view comes from LostAllLivesUI bound to
 * LostAllLivesModel, and prices are written into that model on each resume. Action methods log
 * tracking and funnel moments, then start purchases or navigation. Visible time is measured from
 * view creation, minus time spent in the membership screen opened from here, and is stored as a
 * session event when the view is destroyed.
 */
package com.bellefen.development.magnustrainer.screens.lostalllives

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.infrastructure.FunnelId
import com.bellefen.development.magnustrainer.infrastructure.JanHelge
import com.bellefen.development.magnustrainer.infrastructure.JanHelgeResponseCode
import com.bellefen.development.magnustrainer.infrastructure.MembershipScreenOrigin
import com.bellefen.development.magnustrainer.infrastructure.MomentId
import com.bellefen.development.magnustrainer.infrastructure.NetworkReachability
import com.bellefen.development.magnustrainer.infrastructure.ProductIdentifier
import com.bellefen.development.magnustrainer.infrastructure.Tracking
import com.bellefen.development.magnustrainer.infrastructure.WHLostAllLivesScreenData
import com.bellefen.development.magnustrainer.models.MembershipType
import com.bellefen.development.magnustrainer.screens.BaseFragment
import com.bellefen.development.magnustrainer.screens.Trans
import com.bellefen.development.magnustrainer.screens.main.MainActivity
import com.bellefen.development.magnustrainer.screens.noInternetAlert
import com.bellefen.development.magnustrainer.screens.purchase.ExploreMembershipFragment
import com.bellefen.development.magnustrainer.screens.rewardedvideo.RewardedVideoFragment
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.alert
import java.util.Date

/**
 * Shown when a player loses all lives.
 */
class LostAllLivesFragment : RewardedVideoFragment() {

    private val model: LostAllLivesModel by lazy { LostAllLivesModel() }

    private val main: MainActivity by lazy { activity as MainActivity }

    /**
     * Lazy, so the UI is built on first use in onCreateView with the shared model and the
     * inherited videoIsLoading state.
     */
    private val lostAllLives by lazy { LostAllLivesUI(model, videoIsLoading) }

    private var screenShowStart = Date()
    /**
     * Non-null only between opening the membership screen and this fragment becoming the top of
     * the stack again.
     */
    private var startBrowsingMembership: Date? = null
    /**
     * Total time spent in the membership screen, subtracted from the recorded screen time.
     */
    private var membershipBrowsingInMs: Long = 0
    private var screenTimeInMs: Long = 0


    /**
     * The life is granted on the UI thread, and the screen is left one second later, which gives
     * the player a moment to see the reward.
     */
    override fun onRewarded() {
        requireActivity().runOnUiThread {
            this.lives.rewardLife()
        }

        // Leave the screen shortly after the reward was granted
        Handler().postDelayed({
            try {
                navigateBack()
            } catch (t: Throwable) {
                // Ignore
            }
        }, 1000)
    }

    override val fragmentStateName: String get() {
        return Trans.Lives.id
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): RelativeLayout {
        val view = lostAllLives.createView(AnkoContext.create(requireActivity(), this, false))

        // Completes the out-of-lives moment in all three funnels every time the view is created.
        funnelManager.tryToCompleteMomentForFunnels(listOf(FunnelId.FunnelMembershipLostAllLives, FunnelId.FunnelLivesPurchase, FunnelId.FunnelLivesWaitForMore), MomentId.MomentLivesOutOfIt)

        // Timing is reset here so that a recreated view starts counting from zero.
        screenShowStart = Date()
        startBrowsingMembership = null
        membershipBrowsingInMs = 0

        return view
    }


    override fun onDestroyView() {
        model.unbind()

        // Example: a view that was open for 60000 ms, with 20000 ms spent browsing membership,
        // gives 40000 ms, which is stored below as 40 seconds after integer division.
        screenTimeInMs = Date().time - screenShowStart.time - membershipBrowsingInMs

        whaleHunter.currentSession.lostAllLivesScreenEvents.add(WHLostAllLivesScreenData(screenShowStart.time, (screenTimeInMs / 1000).toInt()))

        super.onDestroyView()
    }


    /**
     * Does nothing if the activity is null or is not a JanHelge.
     */
    fun becomeMember(membershipType: MembershipType) {
        (activity as? JanHelge)?.updateMembershipInfo(membershipType)

    }

    fun addLife() {
        (activity as? JanHelge)?.lives?.addLife()
    }


    override fun onResume() {
        super.onResume()

        // Prices are refreshed on every resume, so values that became available while the screen
        // was away are shown on return.
        this.setPrices()
    }


    // MARK: - Buy series

    fun purchaseLivesRefill() {
        tracker.logEvent(Tracking.EventKey.purchaseLivesButtonPressed)
        funnelManager.tryToCompleteMoment(FunnelId.FunnelLivesPurchase, MomentId.MomentLivesPurchaseLives)

        // When offline, an alert is shown and the method returns before the progress bar appears.
        if (!NetworkReachability.isConnected(activity!!)) {
            val message = getString(R.string.NoInternetForPurchaseAlertString)
            activity!!.noInternetAlert(message)
            return
        }

        // The progress bar stays visible until purchaseLivesRefillCallback hides it.
        setProgressBarVisibility(true)

        main.buyItem(ProductIdentifier.LIVES) { code -> purchaseLivesRefillCallback(code) }
    }

    fun purchaseMembership() {
        tracker.logEvent(Tracking.EventKey.unlimitedLivesButtonPressed)
        funnelManager.tryToCompleteMoment(FunnelId.FunnelMembershipLostAllLives, MomentId.MomentLivesExploreMembership)

        if (!NetworkReachability.isConnected(activity!!)) {
            val message = resources.getString(R.string.NoInternetForPurchaseAlertString)
            activity!!.noInternetAlert(message)
        }
        else {
            ExploreMembershipFragment.navigateToExploreMembershipIfOnline(activity as MainActivity, MembershipScreenOrigin.LostAllLives)

            // Set only after navigation starts; isNextOnStack reads it when this screen is on top
            // again.
            this.startBrowsingMembership = Date()
        }
    }

    override fun isNextOnStack(fromFragment: BaseFragment, steps: Int, data: Bundle?) {
        super.isNextOnStack(fromFragment, steps, data)

        // Example: if browsing started at 10000 ms and this screen returns at 25000 ms, 15000 ms
        // is added. When no start is recorded, the current time is used, so close to nothing is
        // added.
        membershipBrowsingInMs += Date().time - (startBrowsingMembership ?: Date()).time
        startBrowsingMembership = null
    }


    fun waitForLives() {
        funnelManager.tryToCompleteMoment(FunnelId.FunnelLivesWaitForMore, MomentId.MomentLivesWaitForMore)

        // Leaves the screen the same way continueToGame does, but also records the wait-for-more
        // funnel moment.
        popCurrentGroup()
    }

    fun continueToGame() {
        popCurrentGroup()
    }


    fun onClickWatchVideo() {
        tracker.logEvent("video_ad_user_request_watch")
        // The reward arrives later through onRewarded.
        showAd()
    }


    // MARK: - Utilities

    private fun setPrices() {
        requireActivity().runOnUiThread {
            val livesProduct = main.getPrice(ProductIdentifier.LIVES)
            val membershipProduct = main.getPrice(MembershipType.MONTHLY.latest)

            // Set prices
            this.model.livesSubtitle.set(if (livesProduct != null) {
                // This means we have a price
                this.model.refillLivesPrice = livesProduct

                getString(R.string.GameOverPurchaseButtonSubtitle)
            } else {
                getString(R.string.GameOverIconFetchingPrice)
            })

            this.model.livesTitle.set(getString(R.string.GameOverPurchaseButtonAt, this.model.refillLivesPrice))

            // A missing membership price likewise leaves the earlier model value in place.
            if (membershipProduct != null) {
                this.model.membershipPrice = membershipProduct
            }
            this.model.membersPriceString.set(getString(R.string.GameOverPurchaseMembershipButtonSubtitleAt, this.model.membershipPrice))
        }
    }

    private fun purchaseLivesRefillCallback(result: JanHelgeResponseCode) {
        requireActivity().runOnUiThread {
            // The progress bar is hidden for every result code, including ones that show no
            // dialog.
            this.setProgressBarVisibility(false)

            // The error case is checked first, so a code that asks for an error message never
            // reaches the success branch. Any other code only hides the progress bar.
            if (result.displayErrorMessageToUser) {
                val title = getString(R.string.ErrorTitle)
                val okText = getString(R.string.ModalDialogAlertOK)

                requireActivity().alert(title) {
                    positiveButton(okText) {}
                }.show()
            }
            else if (result == JanHelgeResponseCode.CONSUMPTION_SUCCESS) {
                funnelManager.tryToCompleteMoment(FunnelId.FunnelLivesPurchase, MomentId.MomentLivesPurchaseConfirmed)
                // Marks the refill as purchased in the model bound to the UI.
                this.model.refillWasPurchased.set(true)

                val title = getString(R.string.GameOverTitleFullLife)
                val message = getString(R.string.GameOverIconTextFullLife)
                val okText = getString(R.string.ModalDialogAlertOK)

                requireActivity().alert(title) {
                    this.message  = message
                    positiveButton(okText) {}
                }.show()
            }
        }
    }

    companion object {

        /**
         * Creates new instance of LostAllLivesFragment
         */
        fun newInstance(): LostAllLivesFragment {
            val frag = LostAllLivesFragment()
            frag.arguments = Bundle()

            // Every instance from this factory carries LIVES as its product identifier argument.
            frag.arguments?.putSerializable("RewardedVideoFragment_productIdentifierKey", ProductIdentifier.LIVES)

            return frag
        }
    }
}
