package com.bellefen.development.magnustrainer.models

import com.bellefen.development.magnustrainer.R

/**
 * A category's light and dark colour resources; light is the off-white drawn over the category's
 * colour.
 */
enum class CategoryColorResources(val light: Int, val dark: Int) {
    Universal(R.color.white_60_percent, R.color.universal_dark),
    Tactics(R.color.white_60_percent, R.color.tactics_dark),
    Strategy(R.color.white_60_percent, R.color.strategy_dark),
    Calculations(R.color.white_60_percent, R.color.calculations_dark),
    Opening(R.color.white_60_percent, R.color.opening_dark),
    Endgame(R.color.white_60_percent, R.color.endgame_dark),
    Highlights(R.color.white_60_percent, R.color.highlights_dark)
}
