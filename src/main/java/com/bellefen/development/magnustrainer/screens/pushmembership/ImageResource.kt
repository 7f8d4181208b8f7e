package com.bellefen.development.magnustrainer.screens.pushmembership

/**
 * The picture of an offer screen: a drawable, its size and top margin, and whether it is shown
 * with rounded corners.
 */
data class ImageResource(val resource: Int,
                         val width: Int,
                         val height: Int,
                         val topMargin: Int,
                         val rounded: Boolean = false)
