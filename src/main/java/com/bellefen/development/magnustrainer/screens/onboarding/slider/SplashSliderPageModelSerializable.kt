package com.bellefen.development.magnustrainer.screens.onboarding.slider

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.infrastructure.Binder
import com.bellefen.development.magnustrainer.models.GameIdentifier

import java.io.Serializable

// Property names are part of the serialized form: TT = title text, T = text, IA = image asset, BAGI = background asset game id
class SplashSliderPageModelSerializable(
    val TT: String,
    val T: String,
    val IA: Int = R.drawable.android_test,
    val BAGI: GameIdentifier = GameIdentifier.CabinFever
): Serializable {
    /**
     * Each string gets a new Binder, so every model built here owns its own binders. No
     * serialVersionUID is declared, so Java derives one from the class shape.
     */
    fun toSplashSliderPageModel(): SplashSliderPageModel {
        return SplashSliderPageModel(Binder(TT), Binder(T), IA, BAGI)
    }
}
