package com.bellefen.development.magnustrainer.models

import com.bellefen.development.magnustrainer.R

/**
 * The three colour resources of a gradient, from start to end. The categories have one colour
 * each, so theirs run in that colour.
 */
enum class BackgroundGradient(val triple: Triple<Int, Int, Int>) {
    LockedGradient(Triple(R.color.medium_grey, R.color.medium_dark_grey, R.color.dark_grey)),
    UniversalGradient(Triple(R.color.universal_dark, R.color.universal_dark, R.color.universal_dark)),
    TacticsGradient(Triple(R.color.tactics_dark, R.color.tactics_dark, R.color.tactics_dark)),
    StrategyGradient(Triple(R.color.strategy_dark, R.color.strategy_dark, R.color.strategy_dark)),
    CalculationsGradient(Triple(R.color.calculations_dark, R.color.calculations_dark, R.color.calculations_dark)),
    OpeningGradient(Triple(R.color.opening_dark, R.color.opening_dark, R.color.opening_dark)),
    EndgameGradient(Triple(R.color.endgame_dark, R.color.endgame_dark, R.color.endgame_dark)),
    HighlightsGradient(Triple(R.color.highlights_dark, R.color.highlights_dark, R.color.highlights_dark))
}
