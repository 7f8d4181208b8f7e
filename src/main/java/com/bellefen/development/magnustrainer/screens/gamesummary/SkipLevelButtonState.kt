package com.bellefen.development.magnustrainer.screens.gamesummary

import com.bellefen.development.magnustrainer.R

/**
 * What the summary's skip-level button shows: its text (formatted with the plays still needed; no
 * text means the cooldown is shown as a countdown), its colours, and its icon (none clears it).
 */
enum class SkipLevelButtonState(
        val textResource: Int?,
        val textColor: Int,
        val backgroundColor: Int,
        val imageResource: Int?) {
    NotMember(R.string.SummarySkipLevelSkipNow, R.color.black, R.color.white, R.drawable.inapp_premium),
    CountingDown(null, R.color.white, R.color.black_30_percent, null),
    NotEnoughAttempts(R.string.SummarySkipLevelAttemptsLeftAt, R.color.white, R.color.black_30_percent, null),
    SkipLevelPossible(R.string.SummarySkipLevelSkipNow, R.color.black, R.color.white, R.drawable.inapp_skiplevel)
}
