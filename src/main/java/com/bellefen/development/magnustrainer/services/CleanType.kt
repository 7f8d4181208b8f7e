package com.bellefen.development.magnustrainer.services

/**
 * What a test-user cleanup removes: the account with all its data, one game result, or all game
 * results.
 */
enum class CleanType(val type: String) {
    User("user"),
    Game("game"),
    Games("games")
}
