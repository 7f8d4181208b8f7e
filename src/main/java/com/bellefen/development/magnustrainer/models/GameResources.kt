package com.bellefen.development.magnustrainer.models

import java.io.Serializable

/**
 * Immutable value for one level's string references, optional goal, game identifier, specs and
 * validity flag, with data class equality and Java Serializable support.
 */
data class GameResources(val statsString: Int,
                         val goalNumber: Int?,
                         val goalString: Int,
                         val descriptionString: Int,
                         val introString: Int,
                         val gameIdentifier: GameIdentifier,
                         val level: Int,
                         val gameSpec: String,
                         val scoringSpec: String,
                         val isValid: Boolean): Serializable
