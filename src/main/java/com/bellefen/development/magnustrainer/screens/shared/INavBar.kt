package com.bellefen.development.magnustrainer.screens.shared

/**
 * The calls a screen makes on its top nav bar (see BaseFragment.attachNavBar).
 */
interface INavBar {
    fun setProgressBarVisibility(visibility: Boolean)
    fun setNextButtonVisibility(visibility: Boolean)
    fun setNextButtonActive(active: Boolean)
    fun setNextButtonPressed(nextButtonPressed: () -> Unit)
    fun changeNavBarTitle(newTitle: String)
}
