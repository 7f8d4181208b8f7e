package com.bellefen.development.magnustrainer.screens.pushmembership

/**
 * The info text of a regular offer: a header above a body text.
 */
data class HeaderAndBodyResources(val header: Text, val body: Text) {
    data class Text(val textResource: Int, val width: Int, val topMargin: Int, val textSize: Float = 14f)
}
