package com.bellefen.development.magnustrainer.infrastructure

import java.util.Date
import java.util.UUID

/**
 * One played game as stored in the GameResult table and sent to the server. result holds a
 * ResultProtocol value; submitted turns true once the server has taken it.
 */
class GameResult(
        var userId: String = "",
        var gameId: Int = 0,
        var level: Int = 0,
        var result: Int = 0,
        var starRating: Int = 0,
        var score: Int = 0,
        var streak: Int = 0) {

    @PrimaryKey
    var id: String = UUID.randomUUID().toString()
    var timestamp: Date = Date()
    var submitted: Boolean = false
}
