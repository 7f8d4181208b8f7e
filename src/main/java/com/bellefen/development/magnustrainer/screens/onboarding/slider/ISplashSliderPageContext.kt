package com.bellefen.development.magnustrainer.screens.onboarding.slider

/**
 * The owner of one onboarding slide's UI.
 */
interface ISplashSliderPageContext
