/*
 * Supplies a three-page FragmentPagerAdapter for the game categories. Each page is a
 * GameCategoryTabFragment built from one of BaseGameFragmentManager's game lists the first time it
 * is requested, and that same instance is reused afterwards. Tab titles are string ids resolved
 * through TrainerApp, kept in the same order as the pages.
 */
package com.bellefen.development.magnustrainer.screens.games.gamecategory

import android.content.Context
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.models.GameCategoryIdentifier

class GamePagerFragmentAdapter(fm: FragmentManager, val context: Context) : FragmentPagerAdapter(fm) {

    private val pageCount = 3
    /**
     * The order here must match the positions in getItem, since getPageTitle indexes this array
     * directly by position.
     */
    private val tabTitles =
            arrayOf(GameCategoryIdentifier.Universal.pair.first, GameCategoryIdentifier.Tactics.pair.first,
                    GameCategoryIdentifier.Calculations.pair.first)

    private val foundation by lazy {
        GameCategoryTabFragment.newInstance(
                BaseGameFragmentManager
                        .getGameList_Universal())
    }
    private val tactics by lazy {
        GameCategoryTabFragment.newInstance(
                BaseGameFragmentManager.getGameList_Tactics())
    }
    private val calculation by lazy {
        GameCategoryTabFragment.newInstance(
                BaseGameFragmentManager.getGameList_Calculations())
    }

    /**
     * Positions 0, 1 and 2 map to universal, tactics and calculations. Any other position falls
     * back to the universal page.
     */
    override fun getItem(position: Int): GameCategoryTabFragment {
        when (position) {
            0 -> {
                return foundation
            }
            1 -> {
                return tactics
            }
            2 -> {
                return calculation
            }
        }
        return foundation
    }

    /**
     * This must equal both the size of tabTitles and the number of branches in getItem.
     */
    override fun getCount(): Int = pageCount

    override fun getPageTitle(position: Int): CharSequence {
        return TrainerApp.getStringById(tabTitles[position])
    }
}
