/*
 * Runs the More tab. It builds its view from MoreTabUI over one MoreTabModel, whose login and
 * membership binders are filled from sessionTracker on each onCreateView. The UI's button
 * callbacks arrive here through IMoreTabContext. Some of them log a tracking event, some open
 * another fragment or an outside link, and others change lives, membership or login state
 * directly. Membership changes from outside come in through notifyMembershipStatusChanged, which
 * updates the binder and refreshes the list. The model and UI object are created once per fragment
 * instance, while the view itself is rebuilt in onCreateView and released in onDestroyView.
 */
package com.bellefen.development.magnustrainer.screens.more.moretab

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.infrastructure.FunnelId
import com.bellefen.development.magnustrainer.infrastructure.MembershipScreenOrigin
import com.bellefen.development.magnustrainer.infrastructure.MomentId
import com.bellefen.development.magnustrainer.infrastructure.Tracking
import com.bellefen.development.magnustrainer.models.GameDataMock
import com.bellefen.development.magnustrainer.models.GameIdentifier
import com.bellefen.development.magnustrainer.models.MembershipType
import com.bellefen.development.magnustrainer.screens.BaseFragment
import com.bellefen.development.magnustrainer.screens.Trans
import com.bellefen.development.magnustrainer.screens.gameintro.GameIntroFragment
import com.bellefen.development.magnustrainer.screens.gamesummary.BonusScore
import com.bellefen.development.magnustrainer.screens.gamesummary.BonusScoreType
import com.bellefen.development.magnustrainer.screens.gamesummary.GameSummaryFragment
import com.bellefen.development.magnustrainer.screens.gamesummary.GameSummaryModel
import com.bellefen.development.magnustrainer.screens.main.FragmentUsingMembershipStatus
import com.bellefen.development.magnustrainer.screens.main.MainActivity
import com.bellefen.development.magnustrainer.screens.main.openLink
import com.bellefen.development.magnustrainer.screens.membershipsettings.MembershipSettingsFragment
import com.bellefen.development.magnustrainer.screens.more.AboutFragment
import com.bellefen.development.magnustrainer.screens.more.MoreListAdapter
import com.bellefen.development.magnustrainer.screens.more.SettingsFragment
import com.bellefen.development.magnustrainer.screens.purchase.ExploreMembershipFragment
import com.bellefen.development.magnustrainer.screens.signuplogin.FacebookEmailFragment
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.doAsync
import kotlin.math.roundToInt

class MoreTabFragment :
    BaseFragment(),
    IMoreTabContext,
    FragmentUsingMembershipStatus {

    /**
     * One model per fragment instance, shared by the UI, the adapter and this class. Because it is
     * lazy, it outlives view recreation.
     */
    private val model: MoreTabModel by lazy { MoreTabModel() }
    /**
     * The UI gets the same model, so it reads the same binders that this fragment sets.
     */
    private val moreTab: MoreTabUI by lazy { MoreTabUI(model) }
    /**
     * The adapter receives the Binder objects themselves, not their current Boolean values. First
     * access calls activity(), so it must happen while the fragment is attached.
     */
    private val adapter: MoreListAdapter by lazy { MoreListAdapter(activity(), model.isLoggedIn, model.isMember) }

    override fun feedbackAndSupport() {
        // Any exception from opening the link is logged through tracker instead of being thrown,
        // so the tap does nothing visible.
        try {
            activity?.openLink("https://helpdesk.example/hc/en-us/categories/360001190273-App")
        } catch (e: Exception) {
            tracker.logException("Could not open Feedback and Support", false, e)
        }
    }

    override fun notifyMembershipStatusChanged(isMember: Boolean) {
        // The binder is updated even when there is no view, so the model stays current either way.
        model.isMember.set(isMember)
        // A tab not yet shown has no list; onCreateView reads the membership itself.
        if (view != null) adapter.notifyDataSetChanged()
    }

    override val fragmentStateName: String
        get() = Trans.Nav.id

    override val moreTabAdapter: MoreListAdapter
        get() = adapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Both flags are re-read from sessionTracker on every view creation. This replaces
        // whatever the binders held while the view was gone.
        model.isLoggedIn.set(sessionTracker.isLoggedIn)
        model.isMember.set(sessionTracker.isMember)
        // Passing false as the last argument means the view is not set as the activity's content.
        // It is returned to the fragment instead.
        return moreTab.createView(AnkoContext.create(requireActivity(), this, false))
    }

    override fun onDestroyView() {
        // The UI is torn down before the base class finishes its own view destruction.
        moreTab.onDestroyView()
        super.onDestroyView()
    }

    override fun activity(): MainActivity {
        // Hands the host to callers as a MainActivity, which the adapter and the membership
        // purchase flow both take.
        return getActivity() as MainActivity
    }

    override fun signUpIn() {
        // The button works as a toggle: a logged-in user is signed out, and anyone else is sent to
        // the login screen.
        if (model.isLoggedIn.get()) {
            Toast.makeText(
                requireActivity(),
                R.string.ProfileSettingsToastLoggedOut,
                Toast.LENGTH_SHORT
            ).also {
                it.show()
            }
            tracker.logEvent(Tracking.EventKey.moreLogoutButtonPressed)
            // Sign-out happens before whaleHunter is updated, so the id it receives is the guest
            // one. The binder is cleared last.
            sessionTracker.logOut()
            whaleHunter.updateUserId(sessionTracker.guest)
            model.isLoggedIn.set(false)
        } else {
            tracker.logEvent(Tracking.EventKey.moreLoginButtonPressed)
            navigate(FacebookEmailFragment.newInstance())
        }
    }

    override fun exploreMembership() {
        // Membership is checked on sessionTracker itself, not on the model's binder.
        if (sessionTracker.isMember) {
            navigate(MembershipSettingsFragment.newInstance())
        } else {
            // The funnel moment is recorded before the navigation call is made.
            funnelManager.tryToCompleteMoment(FunnelId.FunnelMembershipMore, MomentId.MomentMembershipMore)
            ExploreMembershipFragment.navigateToExploreMembershipIfOnline(activity(), MembershipScreenOrigin.MoreTab)
        }
    }

    override fun gameSummary() {
        navigate(GameSummaryFragment.newInstance(GameSummaryModel()))
    }

    override fun settings() {
        navigate(SettingsFragment())
    }

    override fun about() {
        navigate(AboutFragment())
    }

    override fun belleFen() {
        tracker.logEvent(Tracking.EventKey.navigateToPM)
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.chessapp")))
    }

    override fun unlockAllLevels() {
        // The unlocked levels are fetched on a background thread, and only the toast is posted
        // back to the UI thread.
        doAsync {
            val unlockedLevels = courseManager.getUnlockedLevels()
            requireActivity().runOnUiThread {
                Toast.makeText(requireActivity(), "Unlocked levels: ${unlockedLevels.size}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun loseLife() {
        lives.loseLife()
    }

    override fun addLife() {
        lives.addLife()
    }

    override fun toggleMembership(becomeMember: Boolean) {
        // If the host is not a MainActivity, the cast gives null and no notification is sent.
        sessionTracker.hackSetTemporaryMembership(becomeMember)
        (activity as? MainActivity)?.notifyMembershipStatusChanged()
    }

    /**
     * Unlike the Boolean overload, this one does not notify MainActivity.
     */
    fun toggleMembership(mt: MembershipType) {
        sessionTracker.hackSetTemporaryMembership(mt)
    }

    override fun hackLoseAllLives() {
        lives.hackLoseLives()
    }

    override fun navigateToGameIntroFragment() {
        // The game intro screen opens with mock game data and the origin string "from_more".
        navigate(GameIntroFragment.newInstance(GameDataMock(), "from_more", tracker))
    }

    // Opens the game summary screen filled with sample data
    override fun navigateToGameSummaryFragment(win: Boolean) {
        // The first value is random: Math.random() lies in [0, 1), so 0.5 × 2147483647 =
        // 1073741823.5, which rounds to 1073741824. Later, the Boolean from Math.random() > 0.5 is
        // true about half the time.
        val gsModel = GameSummaryModel(
            Math.random().times(Int.MAX_VALUE).roundToInt(),
            GameIdentifier.CabinFever,
            1050,
            listOf(
                BonusScore(20, BonusScoreType.TimedGame),
                BonusScore(1280, BonusScoreType.UnlimitedTime)
            ),
            300,
            Math.random() > 0.5,
            if (win) 3 else 0,
            mutableListOf(0, 1, 2),
            win,
            2
        )
        navigate(GameSummaryFragment.newInstance(gsModel))
    }
}
