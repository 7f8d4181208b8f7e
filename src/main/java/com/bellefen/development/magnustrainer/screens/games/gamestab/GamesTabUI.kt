/*
 * Builds the games tab as a vertical column: a nav bar without a back button, a scrollable tab
 * strip, then a pager fed by the injected adapter. The tab strip is finally linked to the pager,
 * so tabs follow the adapter's pages.
 */
package com.bellefen.development.magnustrainer.screens.games.gamestab

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.extensions.expandingScrollableTabLayout
import com.bellefen.development.magnustrainer.screens.games.gamecategory.GamePagerFragmentAdapter
import com.bellefen.development.magnustrainer.screens.games.gamecategory.standardVerticalLayout

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.support.v4.viewPager
import org.jetbrains.anko.wrapContent

class GamesTabUI(private val gamePagerFragmentAdapter: GamePagerFragmentAdapter) : AnkoComponent<GamesTabFragment> {

    override fun createView(ui: AnkoContext<GamesTabFragment>) = ui.standardVerticalLayout(init = {

        ui.owner.attachNavBar(this, resources.getString(R.string.PlayTab), showBackButton = false)

        val tabLayout = expandingScrollableTabLayout(viewId = R.id.games_tab_layout).lparams {
            height = wrapContent
            width = matchParent
        }

        val pager = viewPager {
            id = R.id.games_tab_view_pager
            // Keeps up to three pages on each side of the current one alive, so nearby tabs are
            // not rebuilt on every switch.
            offscreenPageLimit = 3
            adapter = gamePagerFragmentAdapter
        }.lparams {
            // Zero height with weight 1 lets the pager fill the space left below the nav bar and
            // tabs.
            height = dip(0)
            width = matchParent
            weight = 1f
        }

        tabLayout.setupWithViewPager(pager)
    })

}
