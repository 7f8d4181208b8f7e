/*
 * Shows a screen that offers a choice between email and Facebook sign-up or login, and builds its
 * views through FacebookEmailUI. The prompt's string resource travels in the arguments bundle: it
 * is read into textKey in onCreateView and written back in onSaveInstanceState. The email path
 * only opens SignUpLoginFragment. The Facebook path logs an event, then on success completes the
 * funnel moment, stamps the signup time and moves to the next screen.
 */
package com.bellefen.development.magnustrainer.screens.signuplogin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.StringRes

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.infrastructure.FunnelId
import com.bellefen.development.magnustrainer.infrastructure.MomentId
import com.bellefen.development.magnustrainer.infrastructure.Tracking
import com.bellefen.development.magnustrainer.screens.BaseFragment
import com.bellefen.development.magnustrainer.screens.Trans
import com.bellefen.development.magnustrainer.screens.signup.signInNavigationLogic

import java.util.Date

import org.jetbrains.anko.AnkoContext

class FacebookEmailFragment : BaseFragment(), IFacebookEmailContext {

    companion object {

        private const val TEXT_KEY = "textKey"
        /**
         * Callers should use this factory: onCreateView reads the key from the arguments, and a
         * fragment built without arguments fails there on the non-null assertion.
         */
        fun newInstance(@StringRes textKey: Int = R.string.SignupOrLogin): FacebookEmailFragment {
            val fragment = FacebookEmailFragment()
            val arguments = Bundle().apply {
                putInt(FacebookEmailFragment.TEXT_KEY, textKey)
            }
            fragment.arguments = arguments
            return fragment
        }
    }

    override val fragmentStateName: String
        get() = Trans.Login.id

    @StringRes
    var textKey: Int = 0

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The text key is kept in the arguments so it is restored in onCreateView
        if (arguments == null) {
            arguments = Bundle()
        }
        arguments?.putInt(TEXT_KEY, textKey)
    }

    /**
     * Lazy, so one UI object serves every view this fragment creates, for example after a
     * back-stack return.
     */
    private val facebookEmail by lazy { FacebookEmailUI() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // If the key is missing, Bundle.getInt returns 0, which is not a valid string resource.
        textKey =  arguments!!.getInt(TEXT_KEY)
        return facebookEmail.createView(AnkoContext.create(requireActivity(), this))

    }

    override fun onDestroyView() {
        // Hides the progress bar and releases Facebook login resources before the base teardown,
        // so neither outlives the view.
        setProgressBarVisibility(false)
        facebookLoginService.cleanUp()
        super.onDestroyView()
    }

    override fun facebookConnect() {
        tracker.logEvent(Tracking.EventKey.signUpOrLoginFacebookConnectButtonPressed)
        loginWithFacebook { state, userSettings ->
            when (state) {
                facebookLoginService.FACEBOOK_LOGIN_SUCCESS -> {
                    funnelManager.tryToCompleteMoment(FunnelId.FunnelSignUpFacebook, MomentId.MomentSignUpCompleted)
                    whaleHunter.currentSession.signupTimeStamp = Date().time
                    val fragment = signInNavigationLogic(userSettings)
                    // A null result means no further screen is needed, so the current group is
                    // popped.
                    if (fragment != null) {
                        navigate(fragment)
                    } else {
                        popCurrentGroup()
                    }
                }
            }
        }
    }

    override fun emailConnect() {
        navigate(SignUpLoginFragment())
    }

}
