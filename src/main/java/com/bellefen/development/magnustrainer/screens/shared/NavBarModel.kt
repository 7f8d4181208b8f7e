/*
 * Holds the top navigation bar's state as Binder fields, together with a flag for attaching a
 * lives fragment and an optional next-button callback. cleanUp passes bindId to unBind on each of
 * the seven Binders and clears the callback, so it belongs where the bound view goes away.
 */
package com.bellefen.development.magnustrainer.screens.shared

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.infrastructure.Binder

data class NavBarModel(
    val title: Binder<String> = Binder(""),
    val progressBarVisibility: Binder<Boolean> = Binder(true),
    val titleVisibility: Binder<Boolean> = Binder(true),
    val backButtonVisibility: Binder<Boolean> = Binder(true),
    val nextButtonVisibility: Binder<Boolean> = Binder(false),
    val nextButtonActive: Binder<Boolean> = Binder(false),
    var navBarType: Binder<NavBarType> = Binder(NavBarType.Back),
    var attachLivesFragment: Boolean = false,
    var nextButtonPressed: (() -> Unit)? = null
) {
    val bindId = R.id.top_nav_bar

    fun cleanUp() {
        title.unBind(bindId)
        progressBarVisibility.unBind(bindId)
        titleVisibility.unBind(bindId)
        backButtonVisibility.unBind(bindId)
        nextButtonVisibility.unBind(bindId)
        nextButtonActive.unBind(bindId)
        navBarType.unBind(bindId)
        // Dropping the lambda releases whatever it captured, such as a screen or fragment.
        nextButtonPressed = null
    }
}
