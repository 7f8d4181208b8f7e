package com.bellefen.development.magnustrainer.models

/**
 * What a game intro needs of one game level. serializableGameResources copies it into the
 * GameResources that fragments keep in their arguments.
 */
interface IGameResources {
    val gameIdentifier: GameIdentifier
    val descriptionString: Int
    val introString: Int
    val goalNumber: Int?
    val goalString: Int
    val statsString: Int
    val level: Int
    val gameSpec: String
    val scoringSpec: String
    val isValid: Boolean

    fun serializableGameResources(): GameResources =
            GameResources(statsString, goalNumber, goalString, descriptionString, introString,
                    gameIdentifier, level, gameSpec, scoringSpec, isValid)
}
