/*
 * Data body that pairs one puzzle result with its game and user ids, built on BaseBody.
 */
package com.bellefen.development.magnustrainer.screens.gamesummary

import com.bellefen.development.magnustrainer.services.BaseBody

data class PuzzleSolvingBody(var gameId: Int, var puzzleId: String, var userId: Int, var correct: Boolean, var time: Float): BaseBody()
