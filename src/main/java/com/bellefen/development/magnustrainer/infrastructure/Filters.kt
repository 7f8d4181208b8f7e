/*
 * Holds one filter type's display name and a mutable list of chosen filters. The primary
 * constructor starts the list with every filter of that type, in position order. The other
 * constructors clear the list and refill it from a given collection or a single filter. equals and
 * hashCode compare only the lists, sorted by position, so order does not matter but type and name
 * are ignored.
 */
package com.bellefen.development.magnustrainer.infrastructure

import com.bellefen.development.magnustrainer.TrainerApp

class Filters {
    var type: FilterType
    var filters: MutableList<Filter> = mutableListOf()


    var name: String = ""

    private fun addFilterIfMatchingType(filter: Filter, type: FilterType) {
        // Duplicates are skipped and filters of another type are dropped.
        if (this.type == type && !filters.contains(filter)) {
            filters.add(filter)
        }
    }


    override fun equals(other: Any?): Boolean {
        other as Filters

        // Sorting first makes [B, A] equal [A, B]. Duplicates still count, so [A, A] differs from
        // [A].
        return filters.sortedBy { it.position } == other.filters.sortedBy { it.position }
    }

    override fun hashCode(): Int {
        return filters.sortedBy { it.position }.hashCode()
    }

    constructor(filterType: FilterType) {
        type = filterType
        name = TrainerApp.getStringById(type.type)
        filters = filterType.getSortedFilters().toMutableList()
    }

    constructor(filterType: FilterType, activeFilters: Iterable<Filter>): this(filterType)   {
        filters.clear()
        for (filter in activeFilters) {
            addFilterIfMatchingType(filter,
                filter.filterType
            )
        }
    }

    constructor(filter: Filter): this(filter.filterType){
        filters.clear()
        filters.add(filter)
    }

    fun removeFilter(filter: Filter): Boolean {
        return filters.remove(filter)
    }

    fun resetFilter() {
        // Each type resets to a single default filter, replacing the list object rather than
        // clearing it.
        filters = when (type) {
            FilterType.Difficulty -> mutableListOf(Filter.DifficultyAll)
            FilterType.Completion -> mutableListOf(Filter.CompletionAll)
            FilterType.Availability -> mutableListOf(Filter.AvailabilityAll)
            FilterType.SortBy -> mutableListOf(Filter.SortByDifficulty)
        }
    }

    /**
    Create a copy that holds its own list of the same filters
     */
    fun copy(): Filters {
        // Filters(type) fills its list with every filter of the type. The next line swaps in an
        // empty list so the copy holds only this.filters. The name is read again from the string
        // resource.
        val filters = Filters(type)
        filters.filters = mutableListOf()
        for (filter in this.filters) filters.filters.add(filter)
        return filters
    }
}
