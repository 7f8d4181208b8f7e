package com.bellefen.development.magnustrainer.models

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.TrainerApp

/**
 * A made-up first level of Cabin Fever for the hack menu's intro screen, with the game's own texts
 * and a spec of its own instead of the game's assets.
 */
class GameDataMock : IGameResources {
    override val gameIdentifier = GameIdentifier.CabinFever
    override val descriptionString: Int
        get() = TrainerApp.getKeyIntByKey("Game${gameIdentifier.id}DescriptionIntro")
    override val introString: Int
        get() = TrainerApp.getKeyIntByKey("Game${gameIdentifier.id}IntroTask")
    override val goalNumber: Int? = -1
    override val goalString: Int
        get() = TrainerApp.getKeyIntByKey("Game${gameIdentifier.id}IntroGoal")
    override val statsString = R.string.ErrorTitle
    override val level = 1
    override val gameSpec = "{\"level\": 1}"
    override val scoringSpec = "{\"level\": 1, \"type\": 0, \"t\": 0, \"s1\": 1, \"s2\": 2, \"s3\": 3}"
    override val isValid = true
}
