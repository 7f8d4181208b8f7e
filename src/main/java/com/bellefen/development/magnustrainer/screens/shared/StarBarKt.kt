/*
 * Lets Anko layout code create a StarBar with a theme and an init block.
 */
package com.bellefen.development.magnustrainer.screens.shared

import android.view.ViewManager
import org.jetbrains.anko.custom.ankoView

inline fun ViewManager.StarBar(theme: Int = 0, init: (StarBar).() -> Unit) = ankoView({ StarBar(it) }, theme, init)
