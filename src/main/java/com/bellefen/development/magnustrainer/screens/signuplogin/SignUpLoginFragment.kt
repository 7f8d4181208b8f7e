/*
 * Hosts the email-entry step that sends a user either to sign-in or to sign-up. The Anko-built
 * view is bound to a lazily created model, and that model's email field is pre-filled from the
 * session user. evaluateValidState turns the model's email validity into two flags. The navigation
 * methods read those flags to open SignInFragment or PrivacyAgreementFragment, passing the current
 * email along.
 */
package com.bellefen.development.magnustrainer.screens.signuplogin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bellefen.development.magnustrainer.infrastructure.FunnelId
import com.bellefen.development.magnustrainer.infrastructure.MomentId
import com.bellefen.development.magnustrainer.infrastructure.Tracking
import com.bellefen.development.magnustrainer.screens.BaseFragment
import com.bellefen.development.magnustrainer.screens.Trans
import com.bellefen.development.magnustrainer.screens.more.settings.editprofile.IEditTextFragment
import com.bellefen.development.magnustrainer.screens.more.settings.editprofile.TextValidationResult
import com.bellefen.development.magnustrainer.screens.signin.SignInFragment
import com.bellefen.development.magnustrainer.screens.signup.FragmentType
import com.bellefen.development.magnustrainer.screens.signup.PrivacyAgreementFragment
import com.bellefen.development.magnustrainer.services.IUserService
import com.bellefen.development.magnustrainer.services.UserService

import org.jetbrains.anko.AnkoContext

class SignUpLoginFragment : BaseFragment(), IEditTextFragment {

    override val fragmentStateName: String
        get() = Trans.Login.id

    override val service: IUserService by lazy { UserService() }
    override val editTextModel: SignUpLoginModel by lazy { SignUpLoginModel() }

    /**
     * The UI gets the same model instance, so text typed into the view and the values set here
     * share one object.
     */
    private val signUpLogin: SignUpLoginUI by lazy { SignUpLoginUI(editTextModel) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = signUpLogin.createView(AnkoContext.create(requireActivity(), this))

        // Pre-fill email from the session's user, if any
        val user = sessionTracker.user

        // With no session user, or a user without an email, the field is set to an empty string
        // instead of null.
        editTextModel.email.set(user?.email ?: "")

        return view
    }

    override fun evaluateValidState()
    {
        val result = editTextModel.emailValidity.get()
        // At most one flag is true: OK enables account creation, BadRequest enables login, and any
        // other result turns both off.
        editTextModel.canCreateAccount.set(result == TextValidationResult.OK)
        editTextModel.canLogIn.set(result == TextValidationResult.BadRequest)
    }

    fun signIn()
    {
        hideKeyboard()
        navigate(SignInFragment.newInstance(editTextModel.email.get()))
    }

    fun signUp() {
        tracker.logEvent(Tracking.EventKey.signUpOrLoginSignUpPressed)

        // The sign-up funnel moment is recorded before the keyboard is hidden and navigation
        // starts.
        funnelManager.tryToCompleteMoment(FunnelId.FunnelSignUpEmail, MomentId.MomentSignUpEmail)

        hideKeyboard()
        navigate(PrivacyAgreementFragment.newInstance(editTextModel.email.get(), FragmentType.SignUp))
    }

    fun navigateAutomaticallyFromEditTextIfPossible()
    {
        if (editTextModel.emailValidity.get() == TextValidationResult.OK || editTextModel.emailValidity.get() == TextValidationResult.BadRequest)
        {
            // This reads the flags set by evaluateValidState, so that method must have run after
            // the latest validity change. Login is checked first.
            if (editTextModel.canLogIn.get()) signIn()
            else if (editTextModel.canCreateAccount.get()) signUp()
        }
    }
}
