package com.bellefen.development.magnustrainer.screens.games.gamestab

/**
 * The owner of the Play tab's UI.
 */
interface IGamesTabContext
