/*
 * Lets Anko layout code create a TriangleShapeView with a theme and an init block.
 */
package com.bellefen.development.magnustrainer.screens.shared

import android.view.ViewManager
import org.jetbrains.anko.custom.ankoView

inline fun ViewManager.triangleShapeView(theme: Int = 0, init: (TriangleShapeView).() -> Unit) = ankoView({ TriangleShapeView(it) }, theme, init)
