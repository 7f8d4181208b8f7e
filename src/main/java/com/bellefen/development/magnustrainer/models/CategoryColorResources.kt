package com.bellefen.development.magnustrainer.models

import com.bellefen.development.magnustrainer.R

/**
 * A category's light and dark colour resources.
 */
enum class CategoryColorResources(val light: Int, val dark: Int) {
    Universal(R.color.universal_light, R.color.universal_dark),
    Tactics(R.color.tactics_light, R.color.tactics_dark),
    Strategy(R.color.strategy_light, R.color.strategy_dark),
    Calculations(R.color.calculations_light, R.color.calculations_dark),
    Opening(R.color.opening_light, R.color.opening_dark),
    Endgame(R.color.endgame_light, R.color.endgame_dark),
    Highlights(R.color.highlights_light, R.color.highlights_dark)
}
