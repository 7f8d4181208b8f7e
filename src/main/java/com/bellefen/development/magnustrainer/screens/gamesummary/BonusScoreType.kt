package com.bellefen.development.magnustrainer.screens.gamesummary

/**
 * The kinds of bonus a game's score report can hold, by name as Unity sends them.
 */
enum class BonusScoreType {
    Streak,
    TimedGame,
    UnlimitedTime,
    TicketsWon
}
