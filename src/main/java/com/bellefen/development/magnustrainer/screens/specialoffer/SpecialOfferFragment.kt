package com.bellefen.development.magnustrainer.screens.specialoffer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bellefen.development.magnustrainer.infrastructure.JanHelgeResponseCode
import com.bellefen.development.magnustrainer.infrastructure.ProductIdentifier
import com.bellefen.development.magnustrainer.infrastructure.Tracker
import com.bellefen.development.magnustrainer.infrastructure.Tracking
import com.bellefen.development.magnustrainer.screens.BaseFragment
import com.bellefen.development.magnustrainer.screens.Trans
import com.bellefen.development.magnustrainer.screens.main.MainActivity
import com.bellefen.development.magnustrainer.screens.membershipsettings.MembershipSettingsFragment
import com.bellefen.development.magnustrainer.screens.more.settings.editprofile.TextValidationResult
import com.bellefen.development.magnustrainer.services.SchoolLicenseMembershipManager
import com.bellefen.development.magnustrainer.services.SchoolLicenseService
import com.bellefen.development.magnustrainer.services.ServiceResponse
import com.bellefen.development.magnustrainer.services.TrialTokenService
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.joda.time.DateTime

/**
 * Redeems a school licence or trial code. The server checks the code: a valid school licence makes
 * the user a school member until the licence ends; a valid trial code starts the purchase of the
 * trial product the server names, and the code is used up once that purchase succeeds.
 */
class SpecialOfferFragment : BaseFragment() {

    companion object {
        private const val SpecialOfferTypeKey = "SpecialOfferTypeKey"

        /**
         * A tracker is handed in when a link opens the screen, which is then logged.
         */
        fun newInstance(specialOfferType: SpecialOfferType, tracker: Tracker? = null) = SpecialOfferFragment().also {
            it.arguments = Bundle().apply { putSerializable(SpecialOfferTypeKey, specialOfferType) }
            tracker?.logEvent(Tracking.EventKey.navigation + specialOfferType.name)
        }

        /**
         * The offer a link names, by its path or else by its nav_to parameter; null when it names
         * none.
         */
        fun classifyOfferType(appLinkPath: String?, navTo: String?): SpecialOfferType? =
            SpecialOfferType.values().firstOrNull { it.name == appLinkPath }
                ?: SpecialOfferType.values().firstOrNull { it.name == navTo }
    }

    private val model by lazy { SpecialOfferModel(arguments!!.getSerializable(SpecialOfferTypeKey) as SpecialOfferType) }

    override val fragmentStateName: String get() = Trans.Other.id

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return SpecialOfferUI(model).createView(AnkoContext.create(requireActivity(), this))
    }

    /**
     * A code is letters, digits and dashes; only such a code can be sent.
     */
    fun onEditTextChanged(editText: String) {
        val code = editText.trim()
        val wellFormed = code.isNotEmpty() && code.all { it.isLetterOrDigit() || it == '-' }
        model.code.set(code)
        model.status.set(when {
            code.isEmpty() -> TextValidationResult.WAITING
            wellFormed -> TextValidationResult.NotSent
            else -> TextValidationResult.IllegalFormat
        })
        model.buttonActive.set(wellFormed)
    }

    fun activateTrial() {
        val code = model.code.get()
        model.buttonActive.set(false)
        if (model.specialOfferType == SpecialOfferType.schoollicense) {
            checkCode({ SchoolLicenseService().activateSubscription(code) }, { it.valid }) {
                SchoolLicenseMembershipManager().activateMembership(code, sessionTracker.userId, DateTime.parse(it.data.end))
                (activity as MainActivity).activateSchoolLicense()
                navigate(MembershipSettingsFragment.newInstance())
            }
        } else {
            checkCode({ TrialTokenService().trialTokenIsValid(code, model.specialOfferType) }, { it.valid }) {
                buyTrial(code, ProductIdentifier.getLatestFromSpecialOfferType(it.offerType ?: model.specialOfferType.name))
            }
        }
    }

    /**
     * Sends the code off the main thread. A code the server refuses (or answers not valid) is
     * shown as invalid; a failed call as an internet or unknown error, after which it can be sent
     * again.
     */
    private fun <T> checkCode(call: () -> ServiceResponse<T>, isValid: (T) -> Boolean, onValid: (T) -> Unit) {
        setProgressBarVisibility(true)
        doAsync {
            val response = call()
            uiThread {
                setProgressBarVisibility(false)
                val content = response.content
                when {
                    content != null && isValid(content) -> onValid(content)
                    content != null || response.statusCode in 400..499 -> model.status.set(TextValidationResult.BadRequest)
                    else -> {
                        model.status.set(if (response.statusCode == -1) TextValidationResult.InternetError else TextValidationResult.ExoticError)
                        model.buttonActive.set(true)
                    }
                }
            }
        }
    }

    private fun buyTrial(code: String, productIdentifier: ProductIdentifier) {
        (activity as MainActivity).buyItem(productIdentifier) { response ->
            activity?.runOnUiThread {
                when {
                    response == JanHelgeResponseCode.PURCHASE_SUCCESS -> {
                        doAsync { TrialTokenService().consumeTrialToken(code) }
                        navigate(MembershipSettingsFragment.newInstance())
                    }
                    // A purchase that ends unbought lets the code be sent again.
                    !response.isWaiting() -> model.buttonActive.set(true)
                }
            }
        }
    }
}
