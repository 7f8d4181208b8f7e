/*
 * Holds only the category identifier that the tab fragment passes in at creation.
 */
package com.bellefen.development.magnustrainer.screens.games.gamecategory

import com.bellefen.development.magnustrainer.models.GameCategoryIdentifier

data class GameCategoryTabModel(
        val gameCategoryIdentifier: GameCategoryIdentifier
)
