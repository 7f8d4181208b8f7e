/*
 * Lets a user request a password reset for an email through UserService. The email comes in the
 * fragment arguments and is copied into the shared ForgotPasswordModel when the view is created.
 * Each edit resets the email and request states to WAITING before the base validation runs.
 * Sending runs off the UI thread, then hands the progress bar and result back to it.
 */
package com.bellefen.development.magnustrainer.screens.forgotpassword

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bellefen.development.magnustrainer.screens.BaseFragment
import com.bellefen.development.magnustrainer.screens.Trans
import com.bellefen.development.magnustrainer.screens.more.settings.editprofile.IEditTextFragment
import com.bellefen.development.magnustrainer.screens.more.settings.editprofile.TextValidationResult
import com.bellefen.development.magnustrainer.services.UserService
import com.bellefen.development.magnustrainer.services.datamodels.ForgotPasswordBody

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.doAsync

class ForgotPasswordFragment : BaseFragment(),
        IEditTextFragment {

    override val editTextModel: ForgotPasswordModel by lazy { ForgotPasswordModel() }

    private val component by lazy { ForgotPasswordUI(editTextModel) }

    override val service: UserService by lazy { UserService() }

    companion object {

        private var emailKey = "email"

        val EMAIL_KEY: String
            get() = emailKey

        fun newInstance(email: String): ForgotPasswordFragment {
            return ForgotPasswordFragment().apply {
                arguments = Bundle()

                arguments?.putString(EMAIL_KEY, email)
            }
        }
    }

    override val fragmentStateName: String get() = Trans.Login.id

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // Runs before the view is built so the UI starts with the email from the arguments;
        // validation is triggered again once the view exists.
        logicOnStart()
        return component.createView(AnkoContext.create(requireActivity(), this)).also {
            onEmailEditTextChanged(editTextModel.email.get())
        }
    }

    private fun logicOnStart(){

        // A missing bundle or key falls back to an empty email, which still goes through
        // validation.
        val emailFromBundle = arguments?.getString(EMAIL_KEY) ?: ""

        editTextModel.email.set(emailFromBundle)

        onEmailEditTextChanged(emailFromBundle)
    }

    override fun onEmailEditTextChanged(editText: String){
        // Resetting both states keeps a result from an earlier email or request from showing for
        // the new text.
        editTextModel.requestValidity.set(TextValidationResult.WAITING)
        editTextModel.emailValidity.set(TextValidationResult.WAITING)

        super.onEmailEditTextChanged(editText)
    }

    fun sendPasswordChangeRequest(){
        editTextModel.requestValidity.set(TextValidationResult.WAITING)

        setProgressBarVisibility(true)
        // The network call blocks, so it runs on a background thread, and model and progress bar
        // updates return to the UI thread.
        doAsync {
            val response = service.forgotPassword(ForgotPasswordBody(editTextModel.email.get()))

            requireActivity().runOnUiThread {
                setProgressBarVisibility(false)
                // Only status 200 counts as success; any other code, such as 404 or 500, maps to
                // InternetError.
                editTextModel.requestValidity.set(if (response.statusCode == 200) TextValidationResult.OK else TextValidationResult.InternetError)
            }
        }
    }

    override fun evaluateValidState() {

        val state = editTextModel.emailValidity.get()

        editTextModel.isValid.set(
                state == TextValidationResult.BadRequest )

        setProgressBarVisibility(false)
    }

    /**
     * Sends only while isValid is true, so keyboard done or next does nothing otherwise.
     */
    fun automaticServerCallFromEditTextDoneOrNext() {
        if (editTextModel.isValid.get()){

            sendPasswordChangeRequest()
        }
    }
}
