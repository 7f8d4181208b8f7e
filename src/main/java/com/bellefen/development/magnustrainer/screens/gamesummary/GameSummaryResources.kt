package com.bellefen.development.magnustrainer.screens.gamesummary

import com.bellefen.development.magnustrainer.R

/**
 * The look of the summary after a won or a lost game: its sound, whether the star bar shows,
 * where the score block starts, the title (formatted with the level), whether the subtitle with
 * the goals still missing shows, and the main button's text.
 */
enum class GameSummaryResources(
        val sound: Int,
        val showStarBar: Boolean,
        val topMargin1: Int,
        val titleTextSize: Float,
        val titleStringResource: Int,
        val titleColor: Int,
        val subtitleStringResource: Int?,
        val mainButtonTextResource: Int) {
    WIN(R.raw.game_score, false, 60, 21f, R.string.GameOverSummaryWinTitleAt, R.color.white, null, R.string.ButtonContinue),
    LOSE(R.raw.game_lose, true, 120, 21f, R.string.GameOverSummaryLoseTitleAt, R.color.white, R.string.GameOverSummaryLoseSubtitle, R.string.GameOverSummaryExitGame)
}
