/*
 * Runs the first step of email sign-up, where the user picks a nickname, a password and an
 * optional profile image. The screen is built by TheBasicsUI over a lazily created
 * SignUpBasicsModel, whose edit-text and image-picker models are handed to the shared
 * IEditTextFragment and ImagePickerFragment logic. Text edits feed validation, evaluateValidState
 * then updates model.isValid and the next button, and navigateNext passes the email argument,
 * nickname, password and image URI on to PersonalDetailsFragment.
 */
package com.bellefen.development.magnustrainer.screens.signup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bellefen.development.magnustrainer.extensions.ImagePickerFragment
import com.bellefen.development.magnustrainer.infrastructure.FunnelId
import com.bellefen.development.magnustrainer.infrastructure.MomentId
import com.bellefen.development.magnustrainer.screens.Trans
import com.bellefen.development.magnustrainer.screens.putSerializableAndLogAnyError
import com.bellefen.development.magnustrainer.screens.more.settings.editprofile.EditTextModel
import com.bellefen.development.magnustrainer.screens.more.settings.editprofile.IEditTextFragment
import com.bellefen.development.magnustrainer.screens.more.settings.editprofile.ImagePickerModel
import com.bellefen.development.magnustrainer.screens.more.settings.editprofile.ServerValidationType
import com.bellefen.development.magnustrainer.screens.more.settings.editprofile.TextValidationResult
import com.bellefen.development.magnustrainer.services.UserService

import org.jetbrains.anko.AnkoContext

class SignUpBasicsFragment : ImagePickerFragment(), IEditTextFragment {

    companion object {
        /**
         * The email is stored under EMAIL_KEY, and navigateNext reads it back with "email" and !!,
         * so the fragment must be created through this method.
         */
        fun newInstance(email: String): SignUpBasicsFragment =
                SignUpBasicsFragment().apply {
                    arguments = Bundle().apply { putSerializableAndLogAnyError(EMAIL_KEY, email, tracker) }
                }

        val EMAIL_KEY = "email"
    }

    private val model: SignUpBasicsModel by lazy { createSignUpBasicsModel() }

    /**
     * These initializers run at construction, so they force the lazy model into existence before
     * onCreateView.
     */
    override val editTextModel: EditTextModel = model.editTextModel
    override val imagePickerModel: ImagePickerModel = model.imagePickerModel

    override val fragmentStateName: String get() = Trans.Login.id

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        val view = theBasics.createView(AnkoContext.create(requireActivity(), this))

        // A Facebook image URI from the session prefills the picker, and the rounded drawable is
        // set once the download callback delivers the image.
        sessionTracker.facebookImageUri?.let {
            imagePickerModel.imageUri = it
            sessionTracker.getDownloadedFacebookImage { image -> imagePickerModel.roundedImageDrawable.set(image) }
        }

        // Running both change handlers on the current text sets up validity and the next button
        // for any prefilled values; both fields must be non-null.
        onNickNameEditTextChanged(editTextModel.nickname.get()!!)
        onPasswordEditTextChanged(editTextModel.password.get()!!)

        return view
    }

    override fun evaluateValidState() {
        // Any nickname result other than OK, including WAITING, makes the form invalid, even when
        // the password passes.
        val isValid = editTextModel.nicknameValidity.get() == TextValidationResult.OK && validatePassword(editTextModel.password.get()!!)

        model.isValid.set(isValid)
        changeNextButton(isValid)
    }

    private val theBasics: TheBasicsUI by lazy { TheBasicsUI(model) }

    fun onNickNameEditTextChanged(editText: String) {
        // A blank nickname skips local and server validation and is marked WAITING.
        if (editText.isBlank()) {
            editTextModel.nicknameValidity.set(TextValidationResult.WAITING)
        } else {
            editTextValidation(editText, ::validateNickname, editTextModel.nickname, editTextModel.nicknameValidity, ServerValidationType.Nickname)
        }
    }

    fun navigateAutomaticallyFromEditTextIfPossible() {
        // Depends on the last evaluateValidState call having stored the current validity.
        if (model.isValid.get()!!) {
            navigateNext()
        }
    }

    override val service: UserService by lazy { createUserService() }

    fun navigateNext() {
        funnelManager.tryToCompleteMoment(FunnelId.FunnelSignUpEmail, MomentId.MomentSignUpNameAndPassword)
        hideKeyboard()

        navigate(PersonalDetailsFragment.newInstance(
                arguments?.getString("email")!!,
                editTextModel.nickname.get()!!,
                editTextModel.password.get()!!,
                imagePickerModel.imageUri))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing these values stops a later onCreateView from prefilling the Facebook image
        // again.
        sessionTracker.wipeTempFacebookValues()
    }

    /**
     * Leaves the sign-up without an account.
     */
    fun skip() {
        popCurrentGroup()
    }

    fun changeNextButton(active: Boolean) {
        // Visibility and the active state are always set to the same value.
        setNextButtonVisibility(active)
        setNextButtonActive(active)
    }

    override fun onStop() {
        super.onStop()
        hideKeyboard()
    }
}
