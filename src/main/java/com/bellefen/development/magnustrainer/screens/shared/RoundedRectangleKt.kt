/*
 * Lets Anko layout code create a RoundedRectangle, apply a theme and run its init block.
 */
package com.bellefen.development.magnustrainer.screens.shared

import android.view.ViewManager
import org.jetbrains.anko.custom.ankoView

inline fun ViewManager.RoundedRectangle(theme: Int = 0, init: (RoundedRectangle).() -> Unit) = ankoView({ RoundedRectangle(it) }, theme, init)
