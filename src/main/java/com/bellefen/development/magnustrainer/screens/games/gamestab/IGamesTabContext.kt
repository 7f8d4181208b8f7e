package com.bellefen.development.magnustrainer.screens.games.gamestab

/**
 * What the Play tab's fragment offers its UI; the UI reaches the fragment only through BaseFragment
 * (attachNavBar), so nothing more is asked of it.
 */
interface IGamesTabContext
