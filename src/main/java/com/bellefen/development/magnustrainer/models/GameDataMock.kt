package com.bellefen.development.magnustrainer.models

import com.bellefen.development.magnustrainer.TrainerApp

/**
 * A sample game for the hack menu's game intro: the first level of Cabin Fever, read as GameData
 * reads any level, with the application's context.
 */
class GameDataMock : IGameResources by GameData(TrainerApp.context!!.get()!!, GameIdentifier.CabinFever, 1)
