/*
 * Holds the content for a dialog bubble. The text binders start empty, so the bubble builder skips
 * the title and goal until they are set.
 */
package com.bellefen.development.magnustrainer.screens.shared

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.infrastructure.Binder

class MagnusDialogBubbleModel() {
    var title: Binder<String> = Binder("")
    var goalText: Binder<String> = Binder("")
    var description: Binder<String> = Binder("")
    var magnusImage: Binder<Int> = Binder(R.drawable.magnusreaction_intro1)
    var showMagnus: Boolean = true
}
