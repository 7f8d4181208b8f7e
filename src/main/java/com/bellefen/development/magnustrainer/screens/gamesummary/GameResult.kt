package com.bellefen.development.magnustrainer.screens.gamesummary

import com.bellefen.development.magnustrainer.infrastructure.ResultProtocol

/**
 * How a game ended, by name as Unity reports it; type is the ResultProtocol value stored and sent
 * for it.
 */
enum class GameResult(val type: Int) {
    Success(ResultProtocol.Win.value),
    Failed(ResultProtocol.Loss.value)
}
