package com.bellefen.development.magnustrainer.screens.onboarding

/**
 * The owner of the onboarding slides; the start button calls startCourse.
 */
interface ISplashSlideContext {
    fun startCourse()
}
