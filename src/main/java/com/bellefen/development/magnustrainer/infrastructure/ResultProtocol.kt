package com.bellefen.development.magnustrainer.infrastructure

/**
 * The result stored with each game played: a loss, a win, or a level skipped.
 */
enum class ResultProtocol(val value: Int) {
    Loss(0),
    Win(1),
    Skip(3)
}
