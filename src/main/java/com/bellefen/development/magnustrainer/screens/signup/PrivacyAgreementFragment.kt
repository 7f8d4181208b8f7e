/*
 * Shows the privacy-and-terms overlay and acts on the user's accept or decline choice. The flow
 * depends on the FragmentType that a companion factory stores in the arguments and that onCreate
 * reads back. One factory supplies an email for the sign-up flow. The other supplies a server
 * settings list for the sign-in and pop-up flows. Accepting and declining both sync the
 * PRIVACYANDTERMS setting through sessionTracker before the screen moves on.
 */
package com.bellefen.development.magnustrainer.screens.signup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.screens.Trans
import com.bellefen.development.magnustrainer.screens.main.somethingWentWrongToast
import com.bellefen.development.magnustrainer.services.datamodels.UserSetting
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.alert

class PrivacyAgreementFragment : GDPROverlayFragment() {

    /**
     * Built lazily, so the overlay UI exists only once onCreateView first asks for it.
     */
    private val ui: GDPROverlayUI by lazy { GDPROverlayUI(GDPROverlayResources.privacyAndTerms) }
    override val fragmentStateName: String
        get() = Trans.Login.id

    /**
     * Set in onCreate, so iAccept and iDoNotAccept must not run before onCreate or they throw.
     */
    lateinit var fragmentType: FragmentType


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return ui.createView(AnkoContext.create(requireActivity(), this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Throws unless the fragment was built through one of the newInstance factories.
        fragmentType = arguments!!.getSerializable(fragmentTypeKey) as FragmentType
    }

    override fun iAccept() {

        when (fragmentType) {
            FragmentType.SignIn, FragmentType.PopUp -> {
                setProgressBarVisibility(true)
                // The callback only hides the progress bar. The navigation below goes ahead
                // without waiting for the sync result.
                sessionTracker.syncUserSettingsWithServerAndSaveSettingsLocallyOnSuccess(listOf(UserSettingType.PRIVACYANDTERMS to true)) {
                    setProgressBarVisibility(false)
                }

                // Only the list factory stores this entry, so SignIn and PopUp fragments must come
                // from that factory.
                val userSettings = arguments?.getSerializable(settingListKey) as List<UserSetting>

                // Adding an active privacy entry makes signInNavigationLogic treat privacy as
                // accepted. Without it, the logic would return another PrivacyAgreementFragment.
                val emailListSetting = UserSetting(UserSettingType.PRIVACYANDTERMS.nameServerSide, true)
                val listWithRequiredSettings = userSettings.plus(emailListSetting)

                // Gives an email-list screen when the list has no EMAILLIST entry, or null when
                // nothing is left to settle.
                val destination = signInNavigationLogic(listWithRequiredSettings)

                if (destination != null) {
                    navigate(destination)
                } else {
                    navigateToStart()
                }
            }
            FragmentType.SignUp -> {

                // Only the email factory stores this key, so SignUp fragments must come from that
                // factory.
                val email = arguments!!.getString(serializableKey)!!
                val createAccountFragment = SignUpBasicsFragment.newInstance(email)
                navigate(createAccountFragment, replaceExisting = true)

            }
        }
    }

    override fun iDoNotAccept() {
        // The SignUp type skips the dialog and simply goes back.
        when (fragmentType) {
            FragmentType.PopUp, FragmentType.SignIn -> {

                requireActivity().alert(R.string.PrivacyOverlayNotAcceptedWarningTitle, null) {
                    positiveButton(R.string.ModalDialogAlertOK) {
                        // Takes part only when the sync succeeds. It then logs out of the session
                        // and Facebook, switches the user id to guest, and leaves. PopUp goes back
                        // and SignIn pops the whole group.
                        val callbackWithSuccess: (Boolean) -> Unit ={boolean:Boolean ->
                            if (boolean) {
                                sessionTracker.logOut()
                                sessionTracker.facebookLogOut()
                                whaleHunter.updateUserId(sessionTracker.guest)
                                when (fragmentType) {
                                    FragmentType.PopUp -> navigateBack()
                                    else -> popCurrentGroup()
                                }
                            } else {
                                activity?.somethingWentWrongToast()
                            }
                        }
                        // The refusal is saved on the server first, and logout happens only after
                        // that save succeeds.
                        sessionTracker.syncUserSettingsWithServerAndSaveSettingsLocallyOnSuccess(listOf(UserSettingType.PRIVACYANDTERMS to false), callbackWithSuccess)

                    }
                    // Cancelling only closes the dialog and leaves the overlay in place.
                    negativeButton(R.string.API_CANCEL_TITLE) {}
                }
                        .show()
            }
            else -> navigateBack()
        }
    }

    /**
     * Opens the page's link in a web view fragment, passed under the "linkKey" argument.
     */
    override fun navigateToPolicy(pt: PageType) {
        val textDialog = PlainWebViewFragment()
        textDialog.arguments = Bundle()
        textDialog.arguments!!.putSerializable("linkKey", pt.link)
        navigate(textDialog)
    }

    companion object {
        const val serializableKey = "serializableKey"
        const val fragmentTypeKey = "fragmentTypeKey"
        const val settingListKey = "settingListKey"

        /**
         * Used for the SignUp flow, where iAccept passes the email on to SignUpBasicsFragment.
         */
        fun newInstance(email: String, fragmentType: FragmentType): PrivacyAgreementFragment {
            val desiredFragment = PrivacyAgreementFragment()
            desiredFragment.arguments = Bundle()
            desiredFragment.arguments?.putSerializable(serializableKey, email)
            desiredFragment.arguments?.putSerializable(fragmentTypeKey, fragmentType)
            return desiredFragment
        }

        /**
         * Used for the SignIn and PopUp flows, where iAccept reads this list back under
         * settingListKey.
         */
        fun newInstance(settingList: List<UserSetting>, fragmentType: FragmentType): PrivacyAgreementFragment {
            val desiredFragment = PrivacyAgreementFragment()
            desiredFragment.arguments = Bundle()
            desiredFragment.arguments?.putSerializable(settingListKey, settingList as java.io.Serializable)
            desiredFragment.arguments?.putSerializable(fragmentTypeKey, fragmentType)
            return desiredFragment
        }
    }

}
