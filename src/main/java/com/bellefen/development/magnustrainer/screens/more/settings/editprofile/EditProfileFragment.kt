/*
 * Lets a logged-in user view and change their profile: nickname, email, country, gender, birth
 * year and picture. When the view is created it loads the user from UserService on a background
 * thread and fills editProfileModel on the UI thread. It then records the loaded values as the
 * baseline in currentSettings and currentImageUri. Text edits are checked against that baseline,
 * and every state change leads to evaluateValidState, which allows saving only when no request is
 * pending, both texts are OK and something differs from the baseline. Saving sends the profile
 * update and then uploads the picked image, and each successful step moves its part of the
 * baseline forward.
 */
package com.bellefen.development.magnustrainer.screens.more.settings.editprofile

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.graphics.drawable.RoundedBitmapDrawable
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.Utils
import com.bellefen.development.magnustrainer.extensions.ImagePickerFragment
import com.bellefen.development.magnustrainer.screens.main.somethingWentWrong
import com.bellefen.development.magnustrainer.screens.noInternetAlert
import com.bellefen.development.magnustrainer.screens.showNoInternetAlertIfNotConnected
import com.bellefen.development.magnustrainer.screens.signup.Country
import com.bellefen.development.magnustrainer.screens.signup.customDateTime
import com.bellefen.development.magnustrainer.services.ServiceResponse
import com.bellefen.development.magnustrainer.services.UserService
import com.bellefen.development.magnustrainer.services.datamodels.UpdateProfileBody
import com.bellefen.development.magnustrainer.services.datamodels.UpdateProfileResponse
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.doAsync
import org.joda.time.DateTime
import java.util.Date

class EditProfileFragment : ImagePickerFragment(), IEditTextFragment, ICountryGenderYearFragment {
    /**
     * Baseline from the last load or successful save; while it is null, both text fields are kept
     * in the WAITING state.
     */
    internal var currentSettings: PersonalSettings? = null
    /**
     * Image URI at the baseline; a picked image that differs from it counts as a change.
     */
    internal var currentImageUri: Uri? = null

    override val service: UserService by lazy { UserService() }
    /**
     * The initializer sets the backing field without running the setter, so fetchCurrentSettings
     * assigns true again to show the progress bar.
     */
    private var waitingForProfileData: Boolean = true
        set(value) {
            field = value
            isWaiting(value)
        }
    private var waitingForSavingData: Boolean = false
        set(value) {
            field = value
            isWaiting(value)
        }
    private var waitingForUploadingImage: Boolean = false
        set(value) {
            field = value
            isWaiting(value)
        }

    private val editProfileModel: EditProfileModel by lazy { EditProfileModel() }
    /**
     * Reading editProfileModel here forces its lazy creation while the fragment is constructed, so
     * these overrides and EditProfileUI share the same sub-models.
     */
    override val imagePickerModel: ImagePickerModel = editProfileModel.imagePickerModel
    override val countryGenderYearModel: CountryGenderYearModel = editProfileModel.countryGenderYearModel
    override val editTextModel: EditTextModel = editProfileModel.editTextModel
    private val editProfile: EditProfileUI by lazy {
        EditProfileUI(editProfileModel)
    }

    /**
     * Shows or hides the progress bar using the value just assigned to one flag, then recomputes
     * whether saving is allowed.
     */
    private fun isWaiting(bool: Boolean) {
        setProgressBarVisibility(bool)
        evaluateValidState()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        val view = editProfile.createView(AnkoContext.create(requireActivity(), this))
        fetchCurrentSettings()
        return view
    }

    private fun fetchCurrentSettings() {
        waitingForProfileData = true
        // The request runs off the main thread, and every model change is posted back with
        // runOnUiThread.
        doAsync {
            val profileResponse = UserService().getUser()
            requireActivity().runOnUiThread {
                // Cleared for every response, failures included.
                waitingForProfileData = false
            }

            if (profileResponse.statusCode == 200) {
                profileResponse.content?.let { user ->
                    val rbd: RoundedBitmapDrawable? = null
                    requireActivity().runOnUiThread {
                        selectGender(GenderToString.fromNullableString(user.gender, resources))
                        imagePickerModel.roundedImageDrawable.set(rbd)
                        // While currentSettings is still null, these calls only store the text and
                        // mark it WAITING.
                        onNickNameEditTextChanged(user.nickName)
                        onEmailEditTextChanged(user.email)
                        selectCountry(Country.fromCode(user.countryCode))
                        // Birth years beyond the allowed maximum are left unselected
                        val birthYear = user.birthDate?.let { birthDate ->
                            val year = DateTime(birthDate).year
                            if (year <= maxBirthYear(requireActivity())) year else null
                        }
                        selectBirthYear(birthYear)
                        // The baseline is taken only after all fields are filled, so it matches
                        // exactly what the form shows.
                        currentSettings = editProfileModel.toPersonalSettings()
                        currentImageUri = editProfileModel.imagePickerModel.imageUri
                        // Checked again against the baseline, where the unchanged texts count as OK
                        onNickNameEditTextChanged(user.nickName)
                        onEmailEditTextChanged(user.email)
                        waitingForProfileData = false
                    }
                }
            } else {
                // Any status other than 200 is reported as missing connectivity.
                activity!!.noInternetAlert()
            }
        }
    }

    override fun onEmailEditTextChanged(editText: String) {
        val currentSettings = this.currentSettings
        if (currentSettings == null) {
            editTextModel.emailValidity.set(TextValidationResult.WAITING)
            val emailEditText = editText
            editTextModel.email.set(emailEditText)
            evaluateValidState()
            return
        }
        if (!Utils.isEmail(editText) || currentSettings.email != editText) {
            editTextValidation(editText, Utils::isEmail, editTextModel.email, editTextModel.emailValidity, ServerValidationType.Email)
        } else {
            editTextModel.emailValidity.set(TextValidationResult.OK)
            val emailEditText = editText
            editTextModel.email.set(emailEditText)
            evaluateValidState()
        }
    }

    fun onNickNameEditTextChanged(editText: String) {
        val currentSettings = this.currentSettings
        if (currentSettings == null) {
            editTextModel.nicknameValidity.set(TextValidationResult.WAITING)
            val nicknameEditText = editText
            editTextModel.nickname.set(nicknameEditText)
            evaluateValidState()
            return
        }
        // Same rule as for email: only a valid nickname equal to the baseline skips
        // editTextValidation.
        if (!this::validateNickname.invoke(editText) || currentSettings?.nickname != editText) {
            editTextValidation(editText, this::validateNickname, editTextModel.nickname, editTextModel.nicknameValidity, ServerValidationType.Nickname)
        } else {
            editTextModel.nicknameValidity.set(TextValidationResult.OK)
            editTextModel.nickname.set(editText)
            evaluateValidState()
        }
    }

    fun save() {
        // Returns early when the connectivity helper has shown its alert.
        if (activity!!.showNoInternetAlertIfNotConnected()) {
            return
        }
        val userId = sessionTracker.user?.id
        // The settings are captured here, so edits made while the request runs are not part of
        // this update.
        val personalSettings = editProfileModel.toPersonalSettings()
        val imageUri = editProfileModel.imagePickerModel.imageUri

        // Passed as basicLogin in the update body; it is true unless the session is a Facebook
        // login.
        val ableToLoginForFaceBook = !sessionTracker.isFacebookLoggedIn

        if (personalSettings == null) {
            activity!!.somethingWentWrong()
            return
        }

        // Both a logged-in session and a user id are required; otherwise only the toast below is
        // shown.
        if (sessionTracker.isLoggedIn && userId != null) {
            val updateProfileBody = updateProfileBody(personalSettings, userId, ableToLoginForFaceBook)
            waitingForSavingData = true
            doAsync {
                val httpResponse = UserService().updateProfile(updateProfileBody)
                requireActivity().runOnUiThread {
                    waitingForSavingData = false
                }
                handleUpdateProfileResult(httpResponse, personalSettings)
                // Runs on the same background thread after the profile result, whatever its status
                // code.
                tryToUploadImage(imageUri)
            }
            return
        }
        Toast.makeText(requireActivity(), "You must log in to change your settings.", Toast.LENGTH_SHORT).show()
    }

    /**
     * Must run off the main thread, because the upload is synchronous here while progress changes
     * are posted to the UI thread. The file sent is the picker's current URI; the imageUri
     * argument only becomes currentImageUri on a 201. If no image is picked, nothing happens.
     */
    internal fun tryToUploadImage(imageUri: Uri?) {
        imagePickerModel.imageUri?.let { uploadItemUri ->
            requireActivity().runOnUiThread {
                waitingForUploadingImage = true
            }
            val httpCode = UserService().imageUpload(requireActivity(), uploadItemUri).statusCode
            requireActivity().runOnUiThread {
                waitingForUploadingImage = false
                if (httpCode != 201) {
                    Toast.makeText(requireActivity(), R.string.ProfilePickUploadError, Toast.LENGTH_SHORT).show()
                } else {
                    currentImageUri = imageUri
                    evaluateValidState()
                }
            }
        }
    }

    private fun updateProfileBody(settings: PersonalSettings, userId: String, basicLogin: Boolean): UpdateProfileBody {
        // A birth year such as 1990 is turned into a Date through customDateTime; with no year,
        // null is sent.
        val date: Date? = settings.birthYear?.let { customDateTime(it).toDate() }
        return UpdateProfileBody(userId, settings.email, settings.country?.code, settings.nickname, date,
                true, settings.gender.toString(), basicLogin)
    }

    private fun waitingForServerResponse(): Boolean {
        return waitingForProfileData || waitingForSavingData || waitingForUploadingImage
    }

    private fun editTextsAreValid(editTextModel: EditTextModel): Boolean {
        return editTextModel.emailValidity.get() == TextValidationResult.OK &&
                editTextModel.nicknameValidity.get() == TextValidationResult.OK
    }

    /**
     * Despite its name, newEmail compares all personal settings with the baseline. Example: if
     * only a new picture is picked, the settings equal the baseline but the URIs differ, so the
     * result is true; null settings always give false.
     */
    private fun detailsArenNewAndValid(): Boolean {
        val newUiSettings = editProfileModel.toPersonalSettings()
        val newSettings = newUiSettings != null
        val newEmail = newUiSettings != currentSettings
        val newImage = currentImageUri != imagePickerModel.imageUri
        return newSettings && (newEmail || newImage)
    }

    private fun validState(): Boolean {
        // Example: when nothing is pending and both texts are OK, but the form still equals the
        // baseline, the result is false and saving stays off.
        return !waitingForServerResponse() && editTextsAreValid(editTextModel) && detailsArenNewAndValid()
    }

    override fun evaluateValidState() {
        // Publishes the result into the shared model's validState.
        editProfileModel.validState.set(validState())
    }

    internal fun handleUpdateProfileResult(res: ServiceResponse<UpdateProfileResponse>, personalSettings: PersonalSettings) {
        requireActivity().runOnUiThread {
            val title: Int
            // Only a 200 moves the settings baseline to what was sent, so the form then reads as
            // unchanged until the next edit.
            if (res.statusCode != 200) {
                title = R.string.ErrorTitle
            } else {
                currentSettings = personalSettings
                title = R.string.Game5Winning
            }
            Toast.makeText(requireActivity(), title, Toast.LENGTH_SHORT).show()
            evaluateValidState()
        }
    }

    companion object {
        /**
         * Creates the fragment with no arguments; all data is fetched in onCreateView.
         */
        fun newInstance(): EditProfileFragment {
            return EditProfileFragment()
        }
    }
}
