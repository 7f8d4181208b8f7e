package com.bellefen.development.magnustrainer.screens

import androidx.fragment.app.Fragment

/**
 * The owner of a screen's UI, a BaseFragment, as the UI sees it: it opens the next screen (see
 * BaseFragment.navigate for the parameters).
 */
interface IBaseUIContext {
    fun navigate(
        to: Fragment,
        addToBackStack: Boolean = true,
        detachCurrentFragment: Boolean = true,
        overrideIsActive: Boolean = false,
        clearStack: Boolean = false,
        animated: Boolean = true,
        navRail: Boolean = true,
        replaceExisting: Boolean = false
    )
}
