package com.bellefen.development.magnustrainer.screens.splash

/**
 * The owner of SplashActivityUI, the splash screen's activity.
 */
interface ISplashActivityContext
