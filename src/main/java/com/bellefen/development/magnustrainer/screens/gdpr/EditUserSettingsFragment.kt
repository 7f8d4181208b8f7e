package com.bellefen.development.magnustrainer.screens.gdpr

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.screens.BaseFragment
import com.bellefen.development.magnustrainer.screens.Trans
import com.bellefen.development.magnustrainer.screens.main.somethingWentWrongToast
import com.bellefen.development.magnustrainer.screens.signup.GDPRScreenType
import com.bellefen.development.magnustrainer.screens.signup.UserSettingType
import com.bellefen.development.magnustrainer.screens.signup.filterByGdprScreenType

import org.jetbrains.anko.AnkoContext

/**
 * Allows the user to view and change the e-mail settings of the account; they are saved to the
 * server with the save button.
 */
class EditUserSettingsFragment : BaseFragment(), IGDPRFragment<UserSettingType> {
    override val fragmentStateName: String get() = Trans.Other.id

    private lateinit var model: EditGdprModel<UserSettingType>
    private val ui: NotificationsUI<UserSettingType> by lazy { NotificationsUI(model, R.string.SettingsNotificationsEmailTitle) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        model = EditGdprModel(listOf(ToggleResource.MonthlyNewsletter, ToggleResource.Recommendations), true)
        // The account's settings as last stored; settings it has never had start off.
        model.reset((sessionTracker.userSettingsMap ?: emptyMap()).toList().filterByGdprScreenType(GDPRScreenType.EMAIL_SETTINGS))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return ui.createView(AnkoContext.create(requireActivity(), this))
    }

    override fun onSwitch(setting: UserSettingType, isChecked: Boolean) {
        model.update(setting, isChecked)
    }

    /**
     * On success the saved values become the ones the switches are compared with, which disables
     * the save button until the next change.
     */
    override fun save() {
        val settings = model.allPrivacySettings()
        setProgressBarVisibility(true)
        sessionTracker.syncUserSettingsWithServerAndSaveSettingsLocallyOnSuccess(settings) { success ->
            setProgressBarVisibility(false)
            if (success) model.reset(settings) else activity?.somethingWentWrongToast()
        }
    }
}
