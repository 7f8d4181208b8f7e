/*
 * Builds the onboarding slider screen. It creates its view from SplashSliderUI through Anko, gives
 * the pager an adapter backed by the child fragment manager, and moves on to the placement test
 * intro when the UI's start button calls startCourse.
 */
package com.bellefen.development.magnustrainer.screens.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bellefen.development.magnustrainer.screens.BaseFragment
import com.bellefen.development.magnustrainer.screens.Trans
import com.bellefen.development.magnustrainer.screens.onboarding.slider.SplashSliderPageAdapter
import com.bellefen.development.magnustrainer.screens.placementtest.PlacementTestIntroFragment
import org.jetbrains.anko.AnkoContext

class SplashSliderFragment : BaseFragment(), ISplashSlideContext {

    override val fragmentStateName: String
        get() = Trans.Login.id

    /**
     * Lazy, so the UI holder is built once per fragment instance and its sliderViewPager is
     * assigned by createView before the lines that follow read it.
     */
    private val splashSliderUI: SplashSliderUI by lazy { SplashSliderUI() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?)
            : View {
        super.onCreateView(inflater, container, savedInstanceState)

        return splashSliderUI.createView(AnkoContext.create(requireActivity(), this, false)).also {
            // The child fragment manager scopes the page fragments to this fragment rather than to
            // the activity.
            splashSliderUI.sliderViewPager.adapter = SplashSliderPageAdapter(childFragmentManager)
            // Keeps up to three pages on each side alive, so the pages are not recreated while
            // swiping.
            splashSliderUI.sliderViewPager.offscreenPageLimit = 3
        }
    }

    override fun startCourse() {
        // clearStack = false leaves this screen on the back stack beneath the placement test
        // intro.
        navigate(PlacementTestIntroFragment(), clearStack = false)
    }
}
