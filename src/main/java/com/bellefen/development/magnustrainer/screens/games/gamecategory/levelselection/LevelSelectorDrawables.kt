/*
 * Bundles white, transparent and off-white diamond backgrounds with filled, empty and large empty
 * star drawables, passed into LevelSelectionModel as one value.
 */
package com.bellefen.development.magnustrainer.screens.games.gamecategory.levelselection

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

data class LevelSelectorDrawables(
    val whiteDiamondDrawable: GradientDrawable,
    val transparentDiamondDrawable: GradientDrawable,
    val offWhiteDiamondDrawable: GradientDrawable,
    val filledStar: Drawable,
    val emptyStar: Drawable,
    val emptyStarLarge: Drawable
)
