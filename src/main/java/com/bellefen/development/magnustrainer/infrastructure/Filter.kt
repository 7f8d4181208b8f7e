package com.bellefen.development.magnustrainer.infrastructure

import com.bellefen.development.magnustrainer.TrainerApp

/**
 * The lesson filters, by row of the filter list: each FilterType's header row (0, 6, 10, 14) is
 * followed by its filters, the group's default first. Each filter's text is the string named
 * "Filter" + its name.
 */
enum class Filter(val filterType: FilterType, val position: Int) {
    DifficultyAll(FilterType.Difficulty, 1),
    DifficultyBasics(FilterType.Difficulty, 2),
    DifficultyEasy(FilterType.Difficulty, 3),
    DifficultyMedium(FilterType.Difficulty, 4),
    DifficultyHard(FilterType.Difficulty, 5),
    CompletionAll(FilterType.Completion, 7),
    CompletionUnread(FilterType.Completion, 8),
    CompletionOpened(FilterType.Completion, 9),
    AvailabilityAll(FilterType.Availability, 11),
    AvailabilityFreeUnlockable(FilterType.Availability, 12),
    AvailabilityMember(FilterType.Availability, 13),
    SortByDifficulty(FilterType.SortBy, 15),
    SortByAlphabet(FilterType.SortBy, 16);

    val textResource: Int
        get() = TrainerApp.getKeyIntByKey("Filter$name")

    companion object {
        /**
         * Throws NoSuchElementException for a header row.
         */
        fun getFilterAtPosition(position: Int): Filter {
            return values().first { it.position == position }
        }
    }
}

/**
 * One row per FilterType header and one per Filter.
 */
fun numberOfItemsInFilterListView(): Int = FilterType.values().size + Filter.values().size

/**
 * The text of a row: its filter's, or its header's.
 */
fun getTextResource(position: Int): Int {
    return Filter.values().firstOrNull { it.position == position }?.textResource
            ?: FilterType.getFilterAtPosition(position).type
}
