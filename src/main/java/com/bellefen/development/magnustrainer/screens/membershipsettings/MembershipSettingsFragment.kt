/*
 * Renders the membership settings screen and handles its actions; the UI built in onCreateView
 * calls the public methods here when rows are tapped. onCreate must run before onCreateView, since
 * it creates the model and the UI that onCreateView draws. useMembershipOnWeb asks the server for
 * member status, then takes one of three paths before opening the web login: open it directly for
 * members, link a school licence for the current user, or force a purchase token sync. Each path
 * clears the busy state it set first, through setRequestInProgress, which shows the progress bar
 * and updates the model's flag.
 */
package com.bellefen.development.magnustrainer.screens.membershipsettings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.screens.BaseFragment
import com.bellefen.development.magnustrainer.screens.Trans
import com.bellefen.development.magnustrainer.screens.main.MainActivity
import com.bellefen.development.magnustrainer.screens.main.openLink
import com.bellefen.development.magnustrainer.screens.main.somethingWentWrongToast
import com.bellefen.development.magnustrainer.screens.signuplogin.FacebookEmailFragment
import com.bellefen.development.magnustrainer.services.datamodels.MemberStatusRequest
import com.bellefen.development.magnustrainer.services.datamodels.MemberStatusResponse
import org.jetbrains.anko.AnkoContext

class MembershipSettingsFragment : BaseFragment() {

    companion object {
        fun newInstance() = MembershipSettingsFragment()

        const val isMemberKey = "member"
    }

    override val fragmentStateName get() = Trans.Membership.id

    lateinit var model: MembershipSettingsModel

    lateinit var ui: MembershipSettingsUI

    /**
     * Injection runs in the constructor, so injected members are set before any lifecycle callback
     * uses them.
     */
    init {
        TrainerApp.graph.inject(this)
    }

    lateinit var myView: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The model is scoped to this fragment and survives configuration changes, while the UI is
        // rebuilt around the same model each time the fragment is created.
        model = ViewModelProviders.of(this).get(MembershipSettingsModel::class.java)
        ui = MembershipSettingsUI(model)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        myView = ui.createView(AnkoContext.create(requireContext(), this))
        return myView
    }

    fun signupOrLogin() {
        navigate(FacebookEmailFragment.newInstance())
    }

    fun useMembershipOnWeb() {
        setRequestInProgress(true)
        // Every branch below ends by clearing the busy state; the last lambda only clears it, so
        // no link opens on that path.
        request({ MemberStatusRequest() }, { status: MemberStatusResponse ->
            if (status.isMember) {
                setRequestInProgress(false)
                openMembershipOnWebLink()
            } else if (model.schoolLicenseMembershipManager.hasSchoolLicenceMembership()) {
                val userId = sessionTracker.userId
                // Without a user id the licence cannot be linked, so the user sees an error toast
                // and the case is logged instead of opening the link.
                if (userId != null) {
                    model.schoolLicenseMembershipManager.linkIfNeeded(userId) {
                        setRequestInProgress(false)
                        openMembershipOnWebLink()
                    }
                } else {
                    setRequestInProgress(false)
                    activity?.somethingWentWrongToast()
                    tracker.logException("MembershipSettings:userId==null", false)
                }
            } else {
                // Not a member and no school licence: a forced token sync runs first, and the link
                // opens only after it completes.
                model.purchaseTokenManager.forceSync {
                    setRequestInProgress(false)
                    openMembershipOnWebLink()
                }
            }
        }, {
            setRequestInProgress(false)
        })
    }

    /**
     * Keeps the visible progress bar and the model's flag in step, so always change both through
     * here.
     */
    internal fun setRequestInProgress(inProgress: Boolean) {
        setProgressBarVisibility(inProgress)
        model.requestInProgress.set(inProgress)
    }

    internal fun openMembershipOnWebLink() {
        activity?.openLink("https://www.app.example?modalname=login")
    }

    /**
     * The hosting activity must be MainActivity, or this cast throws.
     */
    fun manageMembership() {
        (activity as MainActivity).navigateToGooglePlayAccountOverview()
    }

    fun membershipHelp() {
        activity?.openLink("https://support.app.example/hc/en-us/sections/360002674354-Membership")
    }

    override fun navigateBack() {
        popCurrentGroup()
    }
}
