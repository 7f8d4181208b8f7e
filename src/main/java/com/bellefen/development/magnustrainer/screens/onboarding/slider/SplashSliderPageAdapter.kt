/*
 * Supplies the onboarding slider with three page fragments, each built from a title string, a body
 * string, an illustration drawable and a game whose assets form the page background. getItem maps
 * a pager position to one of the lazily created slide properties. Each slide passes its values
 * through splashSliderPageFragment into SplashSliderPageFragment.newInstance.
 */
package com.bellefen.development.magnustrainer.screens.onboarding.slider

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.models.GameIdentifier

class SplashSliderPageAdapter(fm: FragmentManager): FragmentPagerAdapter(fm) {
    /**
     * Fixes the number of pages the pager shows, so it only asks getItem for positions 0, 1 and 2.
     */
    private val pageCount = 3

    private fun splashSliderPageFragment(titleText: String, text: String, imageAsset: Int, backgroundAssetGameId: GameIdentifier): SplashSliderPageFragment {
        return SplashSliderPageFragment.newInstance(SplashSliderPageModelSerializable(titleText, text, imageAsset, backgroundAssetGameId))
    }

    override fun getItem(position: Int): Fragment {
        // Position 2 returns slideFour, not slideThree, so the third page shows
        // OnboardingSlideTitle3 with illustration 3 over a MindMirage background. Any other
        // position falls back to slideOne.
        return when (position) {
            0 -> slideOne
            1 -> slideTwo
            2 -> slideFour
            else -> slideOne
        }
    }

    /**
     * Lazy delegation creates each fragment once, on first access, and returns that same instance
     * on later calls for the life of this adapter.
     */
    val slideOne by lazy {
        splashSliderPageFragment(
                titleText = TrainerApp.getStringById(R.string.OnboardingSlideTitle1),
                text = TrainerApp.getStringById(R.string.OnboardingSlideText1),
                imageAsset = R.drawable.onboarding_illustration_1,
                backgroundAssetGameId = GameIdentifier.FlightControl)
    }

    val slideTwo by lazy {
        splashSliderPageFragment(
                titleText = TrainerApp.getStringById(R.string.OnboardingSlideTitle2),
                text = TrainerApp.getStringById(R.string.OnboardingSlideText2),
                imageAsset = R.drawable.onboarding_illustration_2,
                backgroundAssetGameId = GameIdentifier.JuicedUp)
    }

    val slideThree by lazy {
        splashSliderPageFragment(
                titleText = TrainerApp.getStringById(R.string.IntroductionSliderTitle3),
                text = TrainerApp.getStringById(R.string.IntroductionSliderSubtitle3),
                imageAsset = R.drawable.onboarding_illustration_4,
                backgroundAssetGameId = GameIdentifier.JuicedUp)
    }

    val slideFour by lazy {
        splashSliderPageFragment(
                titleText = TrainerApp.getStringById(R.string.OnboardingSlideTitle3),
                text = TrainerApp.getStringById(R.string.OnboardingSlideText3),
                imageAsset = R.drawable.onboarding_illustration_3,
                backgroundAssetGameId = GameIdentifier.MindMirage)
    }

    override fun getCount(): Int = pageCount
}
