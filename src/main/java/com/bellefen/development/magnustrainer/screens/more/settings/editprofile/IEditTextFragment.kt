package com.bellefen.development.magnustrainer.screens.more.settings.editprofile

import android.app.Activity
import android.os.Handler

import com.bellefen.development.magnustrainer.Utils
import com.bellefen.development.magnustrainer.infrastructure.Binder
import com.bellefen.development.magnustrainer.infrastructure.NetworkReachability
import com.bellefen.development.magnustrainer.screens.IBaseUIContext
import com.bellefen.development.magnustrainer.screens.noInternetAlert
import com.bellefen.development.magnustrainer.screens.shared.INavBar
import com.bellefen.development.magnustrainer.services.IUserService
import com.bellefen.development.magnustrainer.services.datamodels.ValidateEmailBody
import com.bellefen.development.magnustrainer.services.datamodels.ValidateNameBody

import java.net.HttpURLConnection

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

interface IEditTextFragment : IBaseUIContext, INavBar {
    fun getActivity(): Activity?
    val editTextModel: EditTextModel
    val service: IUserService

    fun evaluateValidState()

    /**
     * Validates a client-sided field (editText) using offline (client-sided) checks first and only on success calls a validation that checks the field against
     * server data. In case of error modifies corresponding validationBinder.
     *
     * @param editText The text to validate
     * @param clientSideValidation Client-sided rules to pass successfully to proceed to server-sided validation
     * @param textBinder The corresponding field (for instance, email)
     * @param validationBinder The validation state, as an outcome of this method
     * @param validationType What type of server side validation this is
     */
    fun editTextValidation(
        editText: String,
        clientSideValidation: (String) -> Boolean,
        textBinder: Binder<String>,
        validationBinder: Binder<TextValidationResult>,
        validationType: ServerValidationType
    ) {
        // Stored before the server step, because validateEditTextServerSide captures this binder's
        // value as the text to debounce against.
        textBinder.set(editText)

        // The field reads as WAITING until the client or server check settles.
        validationBinder.set(TextValidationResult.WAITING)
        evaluateValidState()

        when {
            clientSideValidation(editText) -> validateEditTextServerSide(
                textBinder,
                validationBinder,
                validationType
            )
            else -> {
                validationBinder.set(TextValidationResult.IllegalFormat)
                evaluateValidState()
            }
        }
    }

    fun onEmailEditTextChanged(editText: String) {
        editTextModel.email.set(editText)

        when {
            // Blank input, including whitespace only, resets to WAITING without any check, so an
            // empty field is never marked IllegalFormat.
            editText.isBlank() -> {
                editTextModel.emailValidity.set(TextValidationResult.WAITING)
                evaluateValidState()
            }
            else -> editTextValidation(
                editText,
                Utils::isEmail,
                editTextModel.email,
                editTextModel.emailValidity,
                ServerValidationType.Email
            )
        }
    }

    fun validatePassword(password: String): Boolean {
        // At least 8 characters: "abcdefg" (7) fails, "abcdefgh" passes.
        return password.length > 7
    }

    fun validateNickname(nickname: String): Boolean {
        // At least 4 characters, so "abc" fails and "abcd" passes.
        return nickname.length > 3
    }

    fun onPasswordEditTextChanged(editText: String) {
        val passwordValidationState = when {
            // Blank input stays WAITING rather than IllegalFormat. Other input is checked only
            // locally, never against the server.
            editText.isBlank() -> TextValidationResult.WAITING
            validatePassword(editText) -> TextValidationResult.OK
            else -> TextValidationResult.IllegalFormat
        }
        editTextModel.passwordValidity.set(passwordValidationState)
        evaluateValidState()
    }

    /**
     * Call this to trigger server side validation for the edit text after a user stops for a while
     */
    fun validateEditTextServerSide(
        editText: Binder<String>,
        editTextIsValid: Binder<TextValidationResult>,
        serverValidationType: ServerValidationType
    ) {
        val currentEditText = editText.get()
        setProgressBarVisibility(true)
        // Debounce: the text captured above is compared again after 1000 ms, so only the last edit
        // in a burst reaches the server. Handler() binds to the calling thread's Looper, so this
        // must be called on a thread that has one.
        Handler().postDelayed({
            // Only check if the user stopped entering text
            if (editText.get() == currentEditText) {
                getActivity()?.let {
                    if (NetworkReachability.isConnected(it).not()) {
                        editTextIsValid.set(TextValidationResult.InternetError)
                        evaluateValidState()
                        getActivity()?.noInternetAlert()
                        setProgressBarVisibility(false)
                    } else {
                        handleEditTextValidationResponse(
                            editText,
                            editTextIsValid,
                            serverValidationType
                        )
                    }
                }
            }
        }, 1000)
    }

    /**
     * Handles server side validation for a corresponding text field and stores the outcome in editTextIsValid
     */
    fun handleEditTextValidationResponse(
        editText: Binder<String>,
        editTextIsValid: Binder<TextValidationResult>,
        validationType: ServerValidationType
    ) {
        doAsync {
            val response =
                when (validationType) {
                    // The binder is read again here on the background thread, so the request
                    // carries whatever text is current when it runs.
                    ServerValidationType.Email -> service.validateEmail(ValidateEmailBody(editText.get()))
                    ServerValidationType.Nickname -> service.validateName(ValidateNameBody(editText.get()))
                }
            val statusCode = response.statusCode

            uiThread {
                // Only HTTP 200 with content reporting valid gives OK. A 200 with missing or
                // invalid content gives BadRequest. Every other status shows the no-internet alert
                // and gives InternetError.
                val validationResult = when (statusCode) {
                    HttpURLConnection.HTTP_OK -> {
                        when {
                            response.content?.isValid == true -> TextValidationResult.OK
                            else -> {
                                TextValidationResult.BadRequest
                            }
                        }
                    }
                    else -> {
                        getActivity()?.noInternetAlert()
                        TextValidationResult.InternetError
                    }
                }
                editTextIsValid.set(validationResult)
                evaluateValidState()
                setProgressBarVisibility(false)
            }
        }
    }
}
