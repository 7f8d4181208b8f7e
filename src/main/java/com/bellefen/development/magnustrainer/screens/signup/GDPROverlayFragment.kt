package com.bellefen.development.magnustrainer.screens.signup

import com.bellefen.development.magnustrainer.screens.BaseFragment

/**
 * A screen that asks for consent through GDPROverlayUI, which calls these for its buttons and
 * links.
 */
abstract class GDPROverlayFragment : BaseFragment() {
    abstract fun iAccept()
    abstract fun iDoNotAccept()
    abstract fun navigateToPolicy(pt: PageType)
}
