/*
 * Shows the sign-in screen and logs a user in. onCreateView fills the email from the fragment
 * arguments, marks it valid and builds the SignInUI view over the shared SignInModel.
 * evaluateValidState keeps canLogIn in step with the model's validity flags. authorizeUser runs
 * service.login on a background thread through doAsync. Back on the UI thread it saves the session
 * and navigates, or shows an error alert, with the progress bar shown around the request.
 */
package com.bellefen.development.magnustrainer.screens.signin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.screens.BaseFragment
import com.bellefen.development.magnustrainer.screens.Trans
import com.bellefen.development.magnustrainer.screens.forgotpassword.ForgotPasswordFragment
import com.bellefen.development.magnustrainer.screens.more.settings.editprofile.IEditTextFragment
import com.bellefen.development.magnustrainer.screens.more.settings.editprofile.TextValidationResult
import com.bellefen.development.magnustrainer.screens.noInternetAlert
import com.bellefen.development.magnustrainer.screens.signup.signInNavigationLogic
import com.bellefen.development.magnustrainer.services.UserService

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.alert
import org.jetbrains.anko.doAsync

class SignInFragment : BaseFragment(), IEditTextFragment {

    override val editTextModel: SignInModel by lazy { SignInModel() }

    override val service: UserService by lazy { UserService() }

    private val signIn by lazy { SignInUI(editTextModel) }

    override val fragmentStateName: String get() {
        return Trans.Login.id
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // A missing argument leaves an empty email, which the blank check in authorizeUser later
        // rejects.
        val email = arguments?.getString(EMAIL_KEY) ?: ""

        editTextModel.apply {
            this.email.set(email)
            // Marking the email BadRequest makes it count as valid under evaluateValidState's
            // rule, so only the password state decides canLogIn.
            emailValidity.set(TextValidationResult.BadRequest)
            emailValidity.set(TextValidationResult.BadRequest)
        }
        // Sets canLogIn from the flags just set; it is true only if passwordValidity already reads
        // OK.
        evaluateValidState()

        return signIn.createView(AnkoContext.create(requireActivity(), this))
    }

    // For sign-in the email counts as valid when the server reports it as already taken (BadRequest)
    override fun evaluateValidState() {
        with(editTextModel) {
            val containsValidEmail =
                emailValidity.get() == TextValidationResult.BadRequest
            val containsValidPassword =
                passwordValidity.get() == TextValidationResult.OK
            canLogIn.set(containsValidEmail && containsValidPassword)
        }
    }

    fun authorizeUser() {
        val email = editTextModel.email.get()
        val password = editTextModel.password.get()

        // A blank field stops here with an alert, before the spinner is shown or any request is
        // made.
        if (email.isBlank() or password.isBlank()) {
            requireActivity().alert(
                R.string.LoginFailedDescription,
                R.string.LoginFailedTitle
            ) {
                positiveButton(R.string.Close) { }
            }.show()
            return
        }

        requireActivity().runOnUiThread {
            setProgressBarVisibility(true)
        }

        // The activity is captured before going off the UI thread, so the callback can still post
        // to it after the fragment detaches, when requireActivity would throw.
        val hostActivity = requireActivity()
        doAsync {
            val response = service.login(email, password)
            hostActivity.runOnUiThread {
                // Success needs both a 200 status and a non-null body; a 200 with no content falls
                // through to the failure branches.
                if (response.statusCode == 200 && response.content != null) {
                    sessionTracker.saveUser(response.content!!, email, password)
                    // Uses sessionTracker.guest when the freshly saved user has no id.
                    whaleHunter.updateUserId(sessionTracker.user?.id ?: sessionTracker.guest)
                    // A detached fragment keeps the saved user but has no screen to update.
                    if (!isAdded) return@runOnUiThread

                    val logicalFragment =
                        signInNavigationLogic(response.content!!.settingsList)

                    // A null result from signInNavigationLogic means no follow-up screen, so the
                    // current group is popped instead.
                    if (logicalFragment == null) {
                        popCurrentGroup()
                    } else {
                        navigate(logicalFragment)
                    }
                } else if (!isAdded) {
                    return@runOnUiThread
                } else if (response.statusCode == -1) {
                    activity!!.noInternetAlert()
                } else {
                    requireActivity().alert(
                        R.string.LoginFailedDescription,
                        R.string.LoginFailedTitle
                    ).show()
                }
                // Runs after every branch while attached so the spinner never stays visible.
                setProgressBarVisibility(false)
            }
        }
    }

    fun navigateToForgotPasswordFragment() {
        setProgressBarVisibility(false)
        navigate(ForgotPasswordFragment.newInstance(editTextModel.email.get()))
    }

    fun navigateAutomaticallyFromEditTextIfPossible() {
        // Only starts a login when both fields are already valid; otherwise the call does nothing.
        if (editTextModel.canLogIn.get()) {
            authorizeUser()
        }
    }

    companion object {
        private var EMAIL_KEY = "email"

        /**
         * The email is stored under EMAIL_KEY and read back in onCreateView to fill the field.
         */
        fun newInstance(email: String): SignInFragment {
            val result = SignInFragment()
            result.arguments = Bundle()
            result.arguments?.putSerializable(EMAIL_KEY, email)
            return result
        }

    }

}
