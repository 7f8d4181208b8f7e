package com.bellefen.development.magnustrainer.screens.games.gamecategory.levelselection

/**
 * A category's light and dark colours, resolved to colour ints.
 */
data class CategoryColors(val light: Int, val dark: Int)
