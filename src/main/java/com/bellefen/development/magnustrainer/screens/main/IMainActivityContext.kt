package com.bellefen.development.magnustrainer.screens.main

import androidx.fragment.app.Fragment
import com.bellefen.development.magnustrainer.infrastructure.FunnelManager

/**
 * What the main activity offers its screens and its UI: navigation between screens and tabs, and
 * the network check run on connectivity changes.
 */
interface IMainActivityContext {
    var funnelManager: FunnelManager

    fun checkNetwork()

    /**
     * Adds the screen on top of the current one. animated false shows it without the fade.
     */
    fun navigate(
        to: Fragment,
        addToBackStack: Boolean = true,
        detachCurrentFragment: Boolean = true,
        overrideIsActive: Boolean = false,
        animated: Boolean = true
    )

    /**
     * Called by the bottom bar with the id of the tapped item.
     */
    fun navigationButtonSelected(itemId: Int)

    fun navigateToStart()
    fun navigateBack()
}
