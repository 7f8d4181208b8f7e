/*
 * This is the last sign-up step. An overlay's accept or decline choice becomes the email-list
 * flag, and the app then registers the account from the sign-up parcel, logs in with the same
 * credentials and may upload a profile picture. The fragment must be made through newInstance so
 * that onCreate can read the parcel from its arguments. save shows progress and marks a funnel
 * moment. It then runs registration and login on a background thread and returns to the UI thread
 * to hide progress. It pops the sign-up group only if the session ended up logged in.
 */
package com.bellefen.development.magnustrainer.screens.signup

import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.ParcelableClasses.SignupParcel
import com.bellefen.development.magnustrainer.infrastructure.FunnelId
import com.bellefen.development.magnustrainer.infrastructure.MomentId
import com.bellefen.development.magnustrainer.infrastructure.NetworkReachability
import com.bellefen.development.magnustrainer.infrastructure.Tracking
import com.bellefen.development.magnustrainer.screens.BaseActivity
import com.bellefen.development.magnustrainer.screens.noInternetAlert
import com.bellefen.development.magnustrainer.screens.Trans
import com.bellefen.development.magnustrainer.screens.main.MainActivity
import com.bellefen.development.magnustrainer.services.UserService
import com.bellefen.development.magnustrainer.services.datamodels.RegisterBody

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.doAsync

class EmailListAgreementFragment : GDPROverlayFragment() {
    /**
     * Filled in onCreate; every sign-up field sent to the server comes from here.
     */
    private lateinit var signupParcel: SignupParcel

    override val fragmentStateName: String
        get() = Trans.Login.id
    val service: UserService by lazy { UserService() }
    private val ui: GDPROverlayUI by lazy { createGdprOverlayUi() }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both the arguments and the parcel are force-unwrapped, so creating the fragment without
        // newInstance crashes here.
        signupParcel = arguments!!.getParcelable<Parcelable>(PARCEL_KEY)!! as SignupParcel
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return ui.createView(AnkoContext.create(requireActivity(), this))
    }

    override fun iAccept() {
        save(true)
    }

    override fun iDoNotAccept() {
        save(false)
    }

    @Deprecated(message = "navigateToPolicy does nothing", replaceWith = ReplaceWith("iAccept"))
    override fun navigateToPolicy(pt: PageType) {
        throw Throwable()
    }

    private fun save(wantsToBeOnEmailList: Boolean) {
        setProgressBarVisibility(true)
        // The moment is marked before any network call, so it is recorded even when registration
        // later fails.
        funnelManager.tryToCompleteMoment(FunnelId.FunnelSignUpEmail, MomentId.MomentSignUpCountryGenderBirthday)

        doAsync {
            doSignUp(wantsToBeOnEmailList)
            // doSignUp blocks this background thread until it returns on every path. Progress is
            // therefore hidden after success, failure or the offline alert alike.
            requireActivity().runOnUiThread {
                setProgressBarVisibility(false)
                // Signed up and in: the sign-up screens hand back to where they were opened from
                if (sessionTracker.isLoggedIn) popCurrentGroup()
            }
        }

    }

    /**
     * This must run off the UI thread, because the register, login and upload calls are
     * synchronous. Its own UI messages are posted through runOnUiThread.
     */
    fun doSignUp(wantsToBeOnEmailList:Boolean){
        val customBirthday = signupParcel.birthYear
        // A null birth year leaves birthDate null in the request.
        val birthday = customBirthday?.let(::customDateTime)

        val genderCode:String? = signupParcel.genderCode
        val countryCode:String? = signupParcel.countryCode
        val email = signupParcel.email
        val password = signupParcel.password
        val nickname = signupParcel.nickname
        val imageUri:Uri?   = signupParcel.imageUri
        // This is true only when a picture exists and equals the Facebook image URI; such a
        // picture is not uploaded again. A null imageUri gives false, and with no picture there is
        // no upload either.
        val facebookProfileImage = imageUri == sessionTracker.facebookImageUri && imageUri != null

        // When offline, an alert is shown and no request is sent.
        if (!NetworkReachability.isConnected(activity as BaseActivity)) {
            requireActivity().runOnUiThread { activity!!.noInternetAlert() }
            return
        }
        val response = service.register(RegisterBody(
                email = email,
                username = email,
                password = password,
                name = nickname,
                countryCode = countryCode,
                birthDate = birthday?.toDate(),
                genderCode = genderCode,
                wantsToBeOnEmailList = wantsToBeOnEmailList,
                imageUrl = imageUri?.toString()))

        // Success needs status 200 and a body. Status -1 is treated as no connection, and any
        // other result shows a generic error toast.
        if (response.statusCode == 200 && response.content != null) {
            tracker.logEvent(Tracking.EventKey.signUp)
            tracker.logEvent(Tracking.EventKey.userRegistered)

            (activity as MainActivity).showSnackbar(R.string.SignupBasicsCompletedPlaceHolder, Toast.LENGTH_SHORT)
            // Logging in straight after registering is what lets save see
            // sessionTracker.isLoggedIn and leave the sign-up screens.
            doLogin(email, password)

            // The upload is attempted only after login has been tried, and its failure does not
            // undo the registration.
            if (imageUri != null && !facebookProfileImage)
                imageUpload(imageUri)
        } else if (response.statusCode == -1) {
            requireActivity().runOnUiThread { activity?.noInternetAlert() }
        } else {
            requireActivity().runOnUiThread { Toast.makeText(requireActivity(), R.string.ErrorTitle, Toast.LENGTH_SHORT).show() }
        }
    }

    private fun doLogin(email: String, password: String) {
        val loginResponse = service.login(email, password)
        if (loginResponse.statusCode == 200 && loginResponse.content != null) {
            sessionTracker.saveUser(loginResponse.content!!, email, password, true)
            facebookManager.saveFacebookId()
            // If no user object was stored, the guest id is used instead.
            val userId: String = sessionTracker.user?.id ?: sessionTracker.guest
            whaleHunter.updateUserId(userId)
        } else if (loginResponse.statusCode == -1) {
            requireActivity().runOnUiThread { Toast.makeText(requireActivity(), R.string.NoInternetError, Toast.LENGTH_SHORT).show() }
        } else {
            requireActivity().runOnUiThread { Toast.makeText(requireActivity(), R.string.LoginFailedTitle, Toast.LENGTH_SHORT).show() }
        }
    }


    private fun imageUpload(imageUri: Uri) {
        val service = UserService()
        val imageUploadResponse = service.imageUpload(requireActivity(), imageUri)
        // Only status 201 counts as a successful upload; anything else shows a toast.
        if (imageUploadResponse.statusCode != 201)
            requireActivity().runOnUiThread { Toast.makeText(requireActivity(), R.string.ProfilePickUploadError, Toast.LENGTH_SHORT).show() }
    }

    companion object {
        /**
         * The same key is written by newInstance and read back in onCreate.
         */
        private var PARCEL_KEY = "data"

        fun newInstance(signupParcel: SignupParcel) = EmailListAgreementFragment().apply {
            arguments = Bundle().apply {
                putParcelable(PARCEL_KEY, signupParcel)
            }
        }
    }
}
