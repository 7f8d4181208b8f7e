package com.bellefen.development.magnustrainer.models

import com.bellefen.development.magnustrainer.R

/**
 * The categories of games and lessons. pair holds the category's title (a string resource) and
 * its id in the theory structure (category_id), which is also its position in the study tab.
 */
enum class GameCategoryIdentifier(val pair: Pair<Int, Int>, val gameCategoryResources: GameCategoryResources) {
    ForYou(Pair(R.string.CategoryTitleForYou, 0), GameCategoryResources(BackgroundGradient.UniversalGradient, CategoryColorResources.Universal)),
    Universal(Pair(R.string.CategoryTitleFoundation, 1), GameCategoryResources(BackgroundGradient.UniversalGradient, CategoryColorResources.Universal)),
    Tactics(Pair(R.string.CategoryTitleTactics, 2), GameCategoryResources(BackgroundGradient.TacticsGradient, CategoryColorResources.Tactics)),
    Strategy(Pair(R.string.CategoryTitleStrategy, 3), GameCategoryResources(BackgroundGradient.StrategyGradient, CategoryColorResources.Strategy)),
    Calculations(Pair(R.string.CategoryTitleCalculation, 4), GameCategoryResources(BackgroundGradient.CalculationsGradient, CategoryColorResources.Calculations)),
    Opening(Pair(R.string.CategoryTitleOpening, 5), GameCategoryResources(BackgroundGradient.OpeningGradient, CategoryColorResources.Opening)),
    Endgame(Pair(R.string.CategoryTitleEndgame, 6), GameCategoryResources(BackgroundGradient.EndgameGradient, CategoryColorResources.Endgame)),
    Highlights(Pair(R.string.CategoryTitleHighlights, 7), GameCategoryResources(BackgroundGradient.HighlightsGradient, CategoryColorResources.Highlights));

    companion object {
        /**
         * The category with this theory-structure id; Universal for an unknown id.
         */
        fun from(categoryId: Int): GameCategoryIdentifier =
                values().firstOrNull { it.pair.second == categoryId } ?: Universal
    }
}

/**
 * The look of a category: its background gradient, its light and dark colours, and its stars.
 */
data class GameCategoryResources(
        val backgroundGradient: BackgroundGradient,
        val categoryColorResources: CategoryColorResources,
        val gameCategoryDrawables: GameCategoryDrawables = GameCategoryDrawables())

data class GameCategoryDrawables(
        val filledStar: Int = R.drawable.shape_star_filled,
        val emptyStar: Int = R.drawable.shape_star_empty,
        val emptyStarLarge: Int = R.drawable.shape_star_empty)
