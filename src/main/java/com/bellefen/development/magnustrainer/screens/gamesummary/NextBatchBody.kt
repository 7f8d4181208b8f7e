/*
 * Body naming a game and a puzzle index, built on BaseBody.
 */
package com.bellefen.development.magnustrainer.screens.gamesummary

import com.bellefen.development.magnustrainer.services.BaseBody

data class NextBatchBody(
    var gameId: Int,
    var puzzleIndex: Int
) : BaseBody()
