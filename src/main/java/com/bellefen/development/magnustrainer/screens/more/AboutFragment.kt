/*
 * Hosts the About screen: the view tree comes from AboutUI, and this fragment supplies the list
 * adapter and handles the privacy and terms entries by retitling the nav bar. The adapter is
 * created lazily, on the first getMoreTabAdapter call, which AboutUI.createView makes while
 * building the list.
 */
package com.bellefen.development.magnustrainer.screens.more

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.extensions.updateLocalizationIfAndroid7
import com.bellefen.development.magnustrainer.infrastructure.Binder
import com.bellefen.development.magnustrainer.screens.BaseFragment
import com.bellefen.development.magnustrainer.screens.main.MainActivity

import org.jetbrains.anko.AnkoContext

class AboutFragment: BaseFragment(), IAboutContext {
    private val about by lazy { AboutUI() }
    /**
     * The login and membership values are read from sessionTracker once, when the adapter is first
     * requested, and wrapped in Binder objects.
     */
    private val adapter by lazy { MoreListAdapter(activity(), Binder(sessionTracker.isLoggedIn), Binder(sessionTracker.isMember)) }

    /**
     * Throws if the fragment is detached or its host is not a MainActivity, because the null or
     * other type fails the cast.
     */
    override fun activity() = super.getActivity() as MainActivity

    override fun getMoreTabAdapter(): MoreListAdapter = adapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        val view = about.createView(AnkoContext.create(requireActivity(), this))

        // Must run after createView, since webView is lateinit and only assigned there; earlier
        // access throws UninitializedPropertyAccessException.
        about.webView.updateLocalizationIfAndroid7(simpleStorage)

        return view
    }

    override fun privacy() {
        changeNavBarTitle(TrainerApp.getStringById(R.string.ProfileSettingsListitemPrivacy))
    }

    override fun termsConditions() {
        changeNavBarTitle(TrainerApp.getStringById(R.string.ProfileSettingsListitemTerms))
    }
}
