/*
 * Serializable batch of puzzle attempts tagged with a game id, a user id and a timestamp.
 */
package com.bellefen.development.magnustrainer.screens.gamesummary

import java.io.Serializable

data class PuzzleBatchBody(
    var gameId: Int,
    var userId: Int,
    var timestamp: Long,
    var attempts: MutableList<PuzzleSolvingAttempt>
) : Serializable
