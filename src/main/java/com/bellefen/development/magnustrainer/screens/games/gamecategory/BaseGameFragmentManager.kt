package com.bellefen.development.magnustrainer.screens.games.gamecategory

import com.bellefen.development.magnustrainer.models.GameCategoryIdentifier

/**
 * The game lists the Play tab's pages show, one category each.
 */
object BaseGameFragmentManager {
    fun getGameList_Universal() = GameCategoryIdentifier.Universal
    fun getGameList_Tactics() = GameCategoryIdentifier.Tactics
    fun getGameList_Calculations() = GameCategoryIdentifier.Calculations
}
