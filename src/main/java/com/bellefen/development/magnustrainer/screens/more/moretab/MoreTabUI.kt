/*
 * Builds the More tab's screen with Anko: a black relative layout holding the nav bar, a list of
 * menu rows fed by the fragment's moreTabAdapter, and a sign-up-or-login button pinned to the
 * bottom. Taps on list rows are debounced, then dispatched by each row's MoreListAction, either to
 * methods on the owning MoreTabFragment or to swap the adapter between its regular and hack
 * content in place. The button label follows model.isLoggedIn through a binding keyed by
 * R.id.more_tab. createView must run before onDestroyView, because onDestroyView reads lateinit
 * weak references that only createView assigns, and then releases the adapter, listeners and
 * binding.
 */
package com.bellefen.development.magnustrainer.screens.more.moretab

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.SystemClock
import android.view.Gravity
import android.view.View
import android.widget.AdapterView
import android.widget.ListView

import androidx.core.content.ContextCompat

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.infrastructure.JanHelge
import com.bellefen.development.magnustrainer.infrastructure.Tracking
import com.bellefen.development.magnustrainer.models.MembershipType
import com.bellefen.development.magnustrainer.screens.BaseFragment
import com.bellefen.development.magnustrainer.screens.lostalllives.LostAllLivesFragment
import com.bellefen.development.magnustrainer.screens.more.MoreListAdapter
import com.bellefen.development.magnustrainer.screens.placementtest.PlacementTestFragment
import com.bellefen.development.magnustrainer.screens.pushmembership.PushMembershipFragment
import com.bellefen.development.magnustrainer.screens.pushmembership.PushMembershipFragmentType
import com.bellefen.development.magnustrainer.screens.pushmembership.PushMembershipFunnelType
import com.bellefen.development.magnustrainer.screens.shared.RoundedButton
import com.bellefen.development.magnustrainer.screens.signup.SignUpBasicsFragment

import java.lang.ref.WeakReference

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.above
import org.jetbrains.anko.alignParentBottom
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.below
import org.jetbrains.anko.dip
import org.jetbrains.anko.listView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.toast

/**
 * The owner passed to createView must be a MoreTabFragment, since every owner access casts to it
 * or to a type it implements (BaseFragment, IMoreTabContext). Any other owner throws
 * ClassCastException while the view is built.
 */
class MoreTabUI(val model: MoreTabModel) : AnkoComponent<Any> {

    /**
     * Both views are held weakly, so they can be collected even while this object lives. Both are
     * lateinit, so reading either before createView throws UninitializedPropertyAccessException.
     */
    private lateinit var moreListView: WeakReference<ListView>
    private lateinit var signUpOrLoginButton: WeakReference<RoundedButton>

    /**
     * timestamp of last time opened
     */
    var lastTimeOpened = 0L

    /**
     * Loads the regular More menu into the adapter before the list exists, so the list opens on
     * that content. The adapter itself belongs to the fragment, and this class only references it.
     */
    override fun createView(ui: AnkoContext<Any>): View {
        val darkGray = ContextCompat.getColor(ui.ctx, R.color.dark_grey)
        val moreTabAdapter = ((ui.owner) as MoreTabFragment).moreTabAdapter
        moreTabAdapter.setMoreMenuContent()
        return ui.apply {
            relativeLayout {
                id = R.id.more_tab
                backgroundColor = Color.BLACK
                gravity = Gravity.TOP
                isClickable = true

                (ui.owner as MoreTabFragment).attachNavBar(this, this.resources.getString(R.string.MoreTab), false, false, false, false)
                // Created before the list so that the list's lparams can call above(rb). The
                // button is pinned to the parent bottom, and the list fills the space between the
                // nav bar and the button.
                val rb = RoundedButton(R.string.SignupOrLogin, Color.TRANSPARENT, textColor = Color.WHITE, borderStrokeColor = Color.WHITE, width = 256) {
                    // RelativeLayout rules such as above(rb) resolve siblings by view id, so the
                    // button needs a real id.
                    id = View.generateViewId()
                    // The same handler serves both labels. signUpIn decides between signing up and
                    // logging out.
                    onClick { (ui.owner as MoreTabFragment).signUpIn() }
                    setAllCaps(true)
                    // Bound under the R.id.more_tab key. onDestroyView unbinds with the same key,
                    // so the two must stay in sync. A signed-in user gets the log-out button that
                    // signUpIn's logged-in branch handles.
                    model.isLoggedIn.bind(R.id.more_tab) { loggedIn ->
                        setText(if (loggedIn) R.string.MoreLogOut else R.string.SignupOrLogin)
                    }
                }.lparams {
                    bottomMargin = hdip(28)
                    topMargin = context.dip(48)
                    alignParentBottom()
                }
                listView {
                    id = R.id.more_list
                    // A two-stop gradient with the same colour at both ends draws a solid
                    // dark-grey line between rows, 1dp high from dividerHeight.
                    divider = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(darkGray, darkGray))
                    dividerHeight = context.dip(1)
                    adapter = moreTabAdapter

                    // i is the row position passed to getItem. Rows whose item is not a
                    // MoreListItem fall through and do nothing.
                    onItemClickListener = AdapterView.OnItemClickListener { _, _, i, _ ->
                        // ignore multiple clicks in less than 0.3 seconds
                        if (SystemClock.elapsedRealtime() - lastTimeOpened > 300) {
                            // The reference time moves only when a tap is accepted. With an
                            // accepted tap at 1000 ms, a tap at 1250 is dropped (250 ≤ 300) and
                            // leaves the reference at 1000. A tap at 1301 is accepted and becomes
                            // the new reference.
                            lastTimeOpened = SystemClock.elapsedRealtime()

                            val item = moreTabAdapter.getItem(i)
                            if (item is MoreListItem) {
                                when (item.moreListAction) {
                                    MoreListAction.SETTINGS -> {
                                        (ui.owner as MoreTabFragment).settings()
                                        // Redraws the rows after settings() returns.
                                        moreTabAdapter.notifyDataSetChanged()
                                    }
                                    MoreListAction.ABOUT -> {
                                        (ui.owner as MoreTabFragment).about()
                                    }
                                    MoreListAction.FEEDBACK_SUPPORT -> {
                                        (ui.owner as MoreTabFragment).feedbackAndSupport()
                                    }
                                    MoreListAction.PLAY_MAGNUS -> {
                                        (ui.owner as BaseFragment).tracker.logEvent(Tracking.EventKey.navigateToPM)
                                        (ui.owner as MoreTabFragment).belleFen()
                                    }
                                    MoreListAction.MEMBERSHIP -> {
                                        (ui.owner as MoreTabFragment).exploreMembership()
                                    }
                                    // Replaces the adapter's content with the hack entries in
                                    // place. Without notifyDataSetChanged, the ListView would keep
                                    // drawing the old rows.
                                    MoreListAction.HACK_MENU -> {
                                        moreTabAdapter.setHackMenuContent()
                                        moreTabAdapter.notifyDataSetChanged()
                                    }
                                    MoreListAction.HACK_BACK -> {
                                        // Restores the regular menu the same way, so HACK_MENU and
                                        // HACK_BACK toggle between the two contents without
                                        // creating a new adapter.
                                        moreTabAdapter.setMoreMenuContent()
                                        moreTabAdapter.notifyDataSetChanged()
                                    }
                                    MoreListAction.HACK_GAME_INTRO -> {
                                        // Goes through the IMoreTabContext interface rather than
                                        // MoreTabFragment, so the owner must also implement that
                                        // interface.
                                        navigateToGameIntroFragment(ui.owner as IMoreTabContext)
                                    }
                                    // The two outro entries differ only in the flag passed to
                                    // navigateToGameSummaryFragment: false here, true for
                                    // HACK_GAME_OUTRO_WIN.
                                    MoreListAction.HACK_GAME_OUTRO -> {
                                        (ui.owner as MoreTabFragment).navigateToGameSummaryFragment(false)
                                    }
                                    MoreListAction.HACK_GAME_OUTRO_WIN -> {
                                        (ui.owner as MoreTabFragment).navigateToGameSummaryFragment(true)
                                    }
                                    MoreListAction.HACK_UNITY -> {
                                        toast("Functionality removed from here.")
                                    }
                                    MoreListAction.HACK_OPTION_ONE -> {
                                        toast("Yes, that's the whole point. You don't get to go there, you need to find your way. Off you go, then!")
                                    }
                                    MoreListAction.HACK_SIGN_UP -> {
                                        (ui.owner as MoreTabFragment).navigate(SignUpBasicsFragment())
                                    }
                                    MoreListAction.HACK_OPEN_SESSIONS -> {
                                        (ui.owner as MoreTabFragment).unlockAllLevels()
                                    }
                                    MoreListAction.HACK_LOSE_LIFE -> {
                                        (ui.owner as MoreTabFragment).loseLife()
                                    }
                                    MoreListAction.HACK_ADD_LIFE -> {
                                        (ui.owner as MoreTabFragment).addLife()
                                    }
                                    // toggleMembership is called with a Boolean in these two
                                    // branches and with a MembershipType in the school branch, so
                                    // it is overloaded for both argument types.
                                    MoreListAction.HACK_LOSE_MEMBERSHIP -> {
                                        (ui.owner as MoreTabFragment).toggleMembership(false)
                                    }
                                    MoreListAction.HACK_GET_MEMBERHSIP -> {
                                        (ui.owner as MoreTabFragment).toggleMembership(true)
                                    }
                                    MoreListAction.HACK_GET_SCHOOL_MEMBERHSIP -> {
                                        (ui.owner as MoreTabFragment).toggleMembership(MembershipType.SCHOOL_PROGRAM)
                                    }
                                    MoreListAction.HACK_PLACEMENT_TEST -> {
                                        (ui.owner as MoreTabFragment).navigate(PlacementTestFragment())
                                    }
                                    MoreListAction.HACK_LOSE_ALL_LIVES -> {
                                        (ui.owner as MoreTabFragment).hackLoseAllLives()
                                    }
                                    MoreListAction.HACK_LOST_ALL_LIVES -> {
                                        (ui.owner as MoreTabFragment).navigate(LostAllLivesFragment.newInstance())
                                    }
                                    // The four push-membership entries differ only in the screen
                                    // type and funnel passed to newInstance. All but the skip
                                    // entry use the SecondSessionCompleted funnel.
                                    MoreListAction.HACK_PUSH_MEMBERSHIP_COMPLETED -> {
                                        (ui.owner as MoreTabFragment).navigate(PushMembershipFragment.newInstance(PushMembershipFragmentType.AfterCompletingOnboardingOrSecondSession, PushMembershipFunnelType.SecondSessionCompleted))
                                    }
                                    MoreListAction.HACK_PUSH_MEMBERSHIP_LESSONS -> {
                                        (ui.owner as MoreTabFragment).navigate(PushMembershipFragment.newInstance(PushMembershipFragmentType.UnlockAllLessons, PushMembershipFunnelType.SecondSessionCompleted))
                                    }
                                    MoreListAction.HACK_PUSH_MEMBERSHIP_INFINITE_LIVES -> {
                                        (ui.owner as MoreTabFragment).navigate(PushMembershipFragment.newInstance(PushMembershipFragmentType.GetInfiniteLives, PushMembershipFunnelType.SecondSessionCompleted))
                                    }
                                    MoreListAction.HACK_PUSH_MEMBERSHIP_SKIP -> {
                                        (ui.owner as MoreTabFragment).navigate(PushMembershipFragment.newInstance(PushMembershipFragmentType.SkipLevel, PushMembershipFunnelType.SkipLevel))
                                    }
                                    MoreListAction.SYNC_PURCHASE_TOKEN_MANAGER -> {
                                        // Casts the fragment's host activity to JanHelge to reach
                                        // its purchaseTokenManager. This throws if the host is
                                        // another activity type. The completion callback is empty,
                                        // so nothing here reacts to the sync's outcome.
                                        val janHelge = (ui.owner as MoreTabFragment).activity as JanHelge
                                        janHelge.purchaseTokenManager.syncToServer { }
                                    }
                                    else -> Unit
                                }
                            }
                        }
                    }
                }.lparams {
                    width = matchParent
                    topMargin = context.dip(48)
                    below(R.id.top_nav_bar)
                    // below and above keep the list between the top nav bar and the button.
                    // topMargin adds 48dp under the bar, and width fills the parent.
                    above(rb)
                }.also {
                    // lparams returns the list view itself, so `also` stores the list, not its
                    // layout params, in the weak reference.
                    moreListView = WeakReference(it)
                }
                // Assigned inside the layout block, after both views exist, so both lateinit
                // fields are set once createView returns.
                signUpOrLoginButton = WeakReference(rb)

            }
        }.view
    }

    /**
     * Delegates to the context's navigateToGameIntroFragment. The click handler passes the owner
     * cast to IMoreTabContext.
     */
    internal fun navigateToGameIntroFragment(ac: IMoreTabContext) {
        ac.navigateToGameIntroFragment()
    }

    /**
     * Make sure to clean up all weak references.
     */
    fun onDestroyView() {
        // Cleans and detaches the adapter and drops the row listener before the reference is
        // cleared. After clear(), get() returns null and the list can no longer be reached from
        // here. If the view was already collected, this block is skipped.
        moreListView.get()?.let { view ->
            (view.adapter as? MoreListAdapter)?.cleanUpContent()
            view.adapter = null
            view.onItemClickListener = null
        }
        moreListView.clear()
        // Stops isLoggedIn updates from reaching the destroyed button's label.
        model.isLoggedIn.unBind(R.id.more_tab)
        // Removes the listener installed by onClick in createView.
        signUpOrLoginButton.get()?.setOnClickListener(null)
        signUpOrLoginButton.clear()
    }
}
