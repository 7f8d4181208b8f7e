/*
 * Splits filters into four types. Each type has a title string resource, a list position and a
 * ListView choice mode, and only Difficulty allows several choices. A type's filters are found by
 * scanning Filter.values() for a matching filterType and sorting by position.
 */
package com.bellefen.development.magnustrainer.infrastructure

import android.widget.ListView
import androidx.annotation.StringRes
import com.bellefen.development.magnustrainer.R

enum class FilterType(@StringRes var type: Int, val position: Int, val choiceMode:Int=ListView.CHOICE_MODE_SINGLE) {
    Difficulty(R.string.FilterDifficulty, 0, ListView.CHOICE_MODE_MULTIPLE),
    Completion(R.string.FilterCompletion, 6),
    Availability(R.string.FilterAvailability, 10),
    SortBy(R.string.FilterSortBy, 14);

    fun getSortedFilters(): List<Filter> {
        return Filter.values().filter {
            it.filterType == this
        }.sortedBy { it.position }

    }

    fun getDefaultFilter(): Filter {
        // first() throws NoSuchElementException if no Filter has this type.
        return getSortedFilters().first()
    }

    fun forEach(function: (Filter) -> Unit) {
        (getSortedFilters().forEach { function(it) })
    }

    companion object {
        fun getFilterAtPosition(position:Int):FilterType{
            // Throws NoSuchElementException when no type has exactly this position. Positions
            // other than 0, 6, 10 and 14 fail.
            return FilterType.values().first{
                it.position==position
            }
        }
    }
}
