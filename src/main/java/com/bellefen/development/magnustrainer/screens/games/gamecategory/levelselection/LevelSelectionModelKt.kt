/*
 * Resolves a category's light and dark color resource ids into color ints through the fragment's
 * context and wraps them in CategoryColors. requireContext throws if the fragment is not attached.
 */
package com.bellefen.development.magnustrainer.screens.games.gamecategory.levelselection

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.bellefen.development.magnustrainer.models.CategoryColorResources

fun Fragment.getCategoryColors(categoryColorResources: CategoryColorResources): CategoryColors {
    val lightCategoryColor = ContextCompat.getColor(requireContext(), categoryColorResources.light)
    val darkCategoryColor = ContextCompat.getColor(requireContext(), categoryColorResources.dark)
    return CategoryColors(light = lightCategoryColor, dark = darkCategoryColor)
}
