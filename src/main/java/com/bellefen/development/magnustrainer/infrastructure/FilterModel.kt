/*
 * Keeps one Binder<Boolean> for every Filter value, created once from the checked set passed in.
 * Rows bound to these binders and callers of the setters therefore share the same checked state.
 * Lookups by list position go through Filter.position, and group operations match on filterType.
 * getFilterSettings takes a snapshot of the current values.
 */
package com.bellefen.development.magnustrainer.infrastructure

class FilterModel(checkedFilters: Set<Filter>) {

    private val filterIsChecked: Map<Filter, (Binder<Boolean>)> = Filter.values().map {
        it to Binder(checkedFilters.contains(it))
    }.toMap()

    /**
     * Returns null when no Filter has this position. The adapter treats that as a heading row.
     */
    fun getBinder(position: Int): Binder<Boolean>? {
        val it: Filter? = Filter.values().find {
            it.position == position
        }

        return when (it) {
            null -> null
            else -> filterIsChecked[it]
        }

    }

    fun getBinderValue(f: Filter): Boolean {
        // The map is built from every Filter value, so each Filter has an entry here.
        return filterIsChecked[f]!!.get()
    }

    fun setBinder(f: Filter, b: Boolean) {
        filterIsChecked[f]!!.set(b)
    }

    fun setBinders(ft: FilterType, b: Boolean) {
        for ((key, value) in filterIsChecked.filter { it.key.filterType == ft })
            value.set(b)
    }

    fun setToFalse(ft: FilterType) {
        setBinders(ft, false)
    }

    /**
     * True when a filter of the same type, other than ft itself, is checked. If Difficulty options
     * A and B are both checked, passing A returns true.
     */
    fun othersAreCheckedInGroup(ft: Filter): Boolean {
        return filterIsChecked.filter { it.key.filterType == ft.filterType && it.value.get() && it.key != ft }
            .isNotEmpty()

    }

    fun getFilterSettings(): Map<Filter, Boolean> {
        // The new map holds the values as they are now and does not follow later binder changes.
        return filterIsChecked.map { it.key to it.value.get() }.toMap()
    }
}
