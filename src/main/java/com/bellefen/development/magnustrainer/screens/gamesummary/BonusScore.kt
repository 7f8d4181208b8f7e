/*
 * Holds a bonus amount and its type, serializable for bundles.
 */
package com.bellefen.development.magnustrainer.screens.gamesummary

import java.io.Serializable

class BonusScore(
    var score: Int,
    var type: BonusScoreType
) : Serializable
