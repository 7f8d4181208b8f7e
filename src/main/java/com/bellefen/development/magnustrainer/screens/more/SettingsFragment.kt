/*
 * Settings screen fragment: builds its view with Anko from SettingsUI and supplies the More-tab
 * list adapter. It also handles two actions. Purchase restore runs through the host activity and
 * reports back on the UI thread. A language change persists the choice, pops the current group and
 * then notifies MainActivity.
 */
package com.bellefen.development.magnustrainer.screens.more

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bellefen.development.magnustrainer.Ln
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.Utils
import com.bellefen.development.magnustrainer.infrastructure.Binder
import com.bellefen.development.magnustrainer.infrastructure.JanHelge
import com.bellefen.development.magnustrainer.infrastructure.JanHelgeResponseCode
import com.bellefen.development.magnustrainer.screens.BaseFragment
import com.bellefen.development.magnustrainer.screens.main.MainActivity

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.alert
import org.jetbrains.anko.toast

class SettingsFragment : BaseFragment(), ISettingsContext {

    private val settings: SettingsUI by lazy { SettingsUI() }
    /**
     * Built on first access, so that access must happen while attached to a MainActivity; the two
     * Binders take the login and membership values read at that moment.
     */
    private val adapter: MoreListAdapter by lazy {
        MoreListAdapter(activity(),
                Binder(sessionTracker.isLoggedIn),
                Binder(sessionTracker.isMember))
    }

    override fun restorePurchases() {
        setProgressBarVisibility(true)

        (activity as? JanHelge)?.restorePurchases {
            // The callback is switched to the UI thread and dropped if the fragment is no longer
            // added, since requireActivity would throw then.
            activity?.runOnUiThread {
                if (!isAdded) return@runOnUiThread
                setProgressBarVisibility(it.isWaiting())
                // Only inventory success shows the dialog; other codes toast only when flagged for
                // the user, otherwise just the progress state changes.
                when {
                    it == JanHelgeResponseCode.INVENTORY_SUCCESS -> ownedMembershipsAlert()
                    it.displayErrorMessageToUser -> requireActivity().toast(R.string.ErrorTitle)
                }
            }
        }
    }

    internal fun ownedMembershipsAlert() {
        requireActivity().alert(R.string.ProfileSettingsRestorePurchaseDialogTitle, null) {
            messageResource = R.string.ProfileSettingsRestorePurchaseDialogMessage
        }.show()
    }

    override fun activity(): MainActivity {
        // Throws if the fragment is detached or hosted by another activity type.
        return getActivity() as MainActivity
    }

    override fun getMoreTabAdapter() = adapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return settings.createView(AnkoContext.create(requireActivity(), this))
    }

    override fun changeLanguage(countryCode: String) {
        val ctx = activity!!.baseContext
        val language = Utils.getDefaultLanguage(ctx)
        Ln.e("CURRENT_LANGUAGE", "language: $language")

        // Re-selecting the current language skips everything, including the web view preparation.
        if (countryCode != language) {
            Utils.prepareWebView(ctx)
            val storedDictionary = Utils.setDefaultLanguage(ctx, countryCode, true)
            // Saving, popping and notifying happen only when a dictionary was stored for the new
            // code.
            if (storedDictionary != null) {
                simpleStorage.save(countryCode, "DefaultLanguage")
                popCurrentGroup()
                activity().languageChanged(countryCode)
            }
        }
    }
}
