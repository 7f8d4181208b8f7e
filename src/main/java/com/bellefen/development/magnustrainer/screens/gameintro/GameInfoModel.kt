/*
 * Immutable holder that passes the game resources to the info UI.
 */
package com.bellefen.development.magnustrainer.screens.gameintro

import com.bellefen.development.magnustrainer.models.GameResources

data class GameInfoModel(val gameResources: GameResources)
