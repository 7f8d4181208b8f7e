package com.bellefen.development.magnustrainer.screens.gamesummary

import com.bellefen.development.magnustrainer.R

/**
 * The summary line for a bonus of this type, formatted with the score's sign and the score.
 */
val BonusScoreType.bonusScoreTextViewResource: Int
    get() = when (this) {
        BonusScoreType.Streak -> R.string.GameOverSummaryBonusStreakAt
        BonusScoreType.TimedGame -> R.string.GameOverSummaryBonusTimeAt
        BonusScoreType.UnlimitedTime -> R.string.GameOverSummaryBonusUnlimitedTimeAt
        BonusScoreType.TicketsWon -> R.string.GameOverSummaryBonusTicketsAt
    }
