package com.bellefen.development.magnustrainer.screens.gamesummary

import java.io.Serializable

/** Defines meta data for a challenge */
data class ChallengeMetaData(
        var offset: Int,
        var nextOffset: Int,
        var lastPuzzleIndex: Int) : Serializable
