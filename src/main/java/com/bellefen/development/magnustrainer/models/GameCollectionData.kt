package com.bellefen.development.magnustrainer.models

/**
 * One level of a course session, as course.json lists it: the game, the level, and the lessons it
 * leads to.
 */
data class GameCollectionData(
        val id: GameIdentifier,
        val lvl: Int,
        val theory: List<Int> = emptyList())
