package com.bellefen.development.magnustrainer.screens.topbar.yousection

/**
 * One page of the You tab: 0 progress, 1 leaderboard.
 */
interface IYouSectionTabContext {
    var position: Int
}
