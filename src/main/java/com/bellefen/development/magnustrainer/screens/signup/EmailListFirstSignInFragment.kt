/*
 * Shows the email-list consent overlay after a first sign-in and records the user's choice.
 * Accepting or declining sets three settings to that choice, syncs them with the server and then
 * always leaves for the start screen, showing an error toast if the sync failed.
 */
package com.bellefen.development.magnustrainer.screens.signup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bellefen.development.magnustrainer.screens.Trans
import com.bellefen.development.magnustrainer.screens.main.somethingWentWrongToast
import com.bellefen.development.magnustrainer.services.datamodels.UserSetting
import java.io.Serializable
import org.jetbrains.anko.AnkoContext

class EmailListFirstSignInFragment: GDPROverlayFragment() {
    override val fragmentStateName: String get() = Trans.Login.id
    private val ui: GDPROverlayUI by lazy { createGdprOverlayUi() }

    companion object {
        private var settingsListKey = "settingsListKey"
        fun newInstance(settingsList: List<UserSetting>) = EmailListFirstSignInFragment().apply {
            arguments = Bundle()
            // The cast throws at runtime if the list passed in is not Serializable.
            arguments?.putSerializable(settingsListKey, settingsList as Serializable)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Only the superclass's side effects matter here; the view it returns is dropped.
        super.onCreateView(inflater, container, savedInstanceState)
        return ui.createView(AnkoContext.create(requireActivity(), this))
    }

    override fun iAccept() {
        updateEmailListSetting(true)
    }

    override fun iDoNotAccept() {
        updateEmailListSetting(false)
    }

    /**
     * Email list, monthly newsletter and recommendations all get the same value, so one answer
     * covers them all.
     */
    private fun updateEmailListSetting(isActive: Boolean) {
        val settings = listOf(
            UserSettingType.EMAILLIST to isActive,
            UserSettingType.MONTHLY_NEWSLETTER to isActive,
            UserSettingType.RECOMENDATIONS to isActive
        )
        sessionTracker.syncUserSettingsWithServerAndSaveSettingsLocallyOnSuccess(settings) { success ->
            if (!success) activity?.somethingWentWrongToast()
            // Runs on failure too, after the toast.
            navigateToStart()
        }
    }

    @Deprecated("navigateToPolicy does nothing", ReplaceWith("iAccept"))
    override fun navigateToPolicy(pt: PageType) {
        throw Throwable()
    }
}
