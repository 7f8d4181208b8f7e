/*
 * Holds the content of one onboarding slide, with title and body text in Binder wrappers. Its
 * defaults are empty strings, R.drawable.android_test and CabinFever.
 */
package com.bellefen.development.magnustrainer.screens.onboarding.slider

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.infrastructure.Binder
import com.bellefen.development.magnustrainer.models.GameIdentifier

class SplashSliderPageModel(
    val titleText: Binder<String> = Binder(""),
    val text: Binder<String> = Binder(""),
    val imageAsset: Int = R.drawable.android_test,
    val backgroundAssetGameId: GameIdentifier = GameIdentifier.CabinFever
) {
    /**
     * Copies the Binders' current values, so later changes to the binders do not reach the copy.
     */
    fun toSplashSliderPageModelSerializable(): SplashSliderPageModelSerializable {
        return SplashSliderPageModelSerializable(titleText.get(), text.get(), imageAsset, backgroundAssetGameId)
    }
}
