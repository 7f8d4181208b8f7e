package com.bellefen.development.magnustrainer.screens.more.moretab

import com.bellefen.development.magnustrainer.screens.main.MainActivity
import com.bellefen.development.magnustrainer.screens.more.IMoreListContext
import com.bellefen.development.magnustrainer.screens.more.MoreListAdapter

/**
 * The More tab: its list and what its rows and button do, the hack menu's entries included.
 */
interface IMoreTabContext : IMoreListContext {
    val moreTabAdapter: MoreListAdapter

    fun activity(): MainActivity

    fun signUpIn()
    fun settings()
    fun about()
    fun feedbackAndSupport()
    fun belleFen()
    fun exploreMembership()
    fun gameSummary()
    fun unlockAllLevels()
    fun loseLife()
    fun addLife()
    fun toggleMembership(becomeMember: Boolean)
    fun hackLoseAllLives()
    fun navigateToGameIntroFragment()
    fun navigateToGameSummaryFragment(win: Boolean)
}
