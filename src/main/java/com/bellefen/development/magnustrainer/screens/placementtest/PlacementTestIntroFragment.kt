/*
 * Runs the placement-test intro screen. onCreateView builds its view from PlacementTestIntroUI,
 * which reads background and calls back into startPlacementTest or login from its click handlers.
 */
package com.bellefen.development.magnustrainer.screens.placementtest

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.models.GameIdentifier
import com.bellefen.development.magnustrainer.screens.BaseFragment
import com.bellefen.development.magnustrainer.screens.signuplogin.FacebookEmailFragment

import org.jetbrains.anko.AnkoContext

class PlacementTestIntroFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        PlacementTestIntroUI().createView(AnkoContext.create(requireActivity(), this))

    /**
     * A getter with no backing field, so the gradient is fetched again on every read; the UI reads
     * it once while building the layout.
     */
    val background: GradientDrawable
        get() = categoryManager.getBackgroundGradient(GameIdentifier.CabinFever)

    fun startPlacementTest() {
        navigate(PlacementTestFragment(), animated = false)
    }

    fun login() {
        // Saves true against sessionTracker.isOnboarded before leaving, so the flag is written
        // before the signup or login screen opens.
        simpleStorage.save<Boolean>(true, sessionTracker.isOnboarded)
        navigate(FacebookEmailFragment.newInstance(R.string.SignupOrLogin), animated = false)
    }
}
