package com.bellefen.development.magnustrainer.services.datamodels

import com.bellefen.development.magnustrainer.models.GameCollectionData

/**
 * One session of a course tab: its game levels in the order they are played.
 */
data class Collection(var title: String,
                      var gameLevels: Array<GameCollectionData>)
