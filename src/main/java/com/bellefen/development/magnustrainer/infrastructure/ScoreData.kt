package com.bellefen.development.magnustrainer.infrastructure

data class ScoreData(var starProgress: MutableList<Int> = mutableListOf(1, 2, 3), var currentValue: Int = 0, var starReached: Int = 0) {
    /**
     * Starts from the given starReached. Example: currentValue 2 with defaults gives 2.
     */
    init {
        // Adds one star for every threshold the current value has reached
        starProgress.filter { currentValue >= it }.forEach { starReached += 1 }
    }

}
