/*
 * Supplies a pager with eight fixed lesson-category tabs, each backed by one tab fragment that is
 * built on first use and then reused for the adapter's lifetime. Each fragment is built from the
 * chapter model whose name matches its category identifier, or from null when no model matches.
 * The same fragment instances later receive new models through refreshData and membership changes
 * through updateMembershipStatus.
 */
package com.bellefen.development.magnustrainer.screens.topbar.lessoncategory

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.infrastructure.Tracker
import com.bellefen.development.magnustrainer.models.GameCategoryIdentifier
import com.bellefen.development.magnustrainer.services.datamodels.TheoryCategoryModel
import javax.inject.Inject
import javax.inject.Named

class LessonPagerFragmentAdapter(
    fm: FragmentManager,
    val context: Context,
    private var chaptersData: List<TheoryCategoryModel>? = emptyList()
) : FragmentPagerAdapter(fm) {
    @Inject
    @field:Named("tracker")
    lateinit var tracker: Tracker

    /**
     * Injection runs in the constructor, so tracker is set before any lazy fragment can be created
     * and passed it.
     */
    init {
        TrainerApp.graph.inject(this)
    }

    /**
     * Must equal the size of tabTitles and the number of cases in getItem; positions 0 to 7 index
     * all three.
     */
    private val pageCount = 8
    private val tabTitles = arrayOf(
        GameCategoryIdentifier.ForYou.pair.first,
        GameCategoryIdentifier.Universal.pair.first,
        GameCategoryIdentifier.Tactics.pair.first,
        GameCategoryIdentifier.Strategy.pair.first,
        GameCategoryIdentifier.Calculations.pair.first,
        GameCategoryIdentifier.Opening.pair.first,
        GameCategoryIdentifier.Endgame.pair.first,
        GameCategoryIdentifier.Highlights.pair.first
    )

    /**
     * Each lazy block runs once, on first access, using whatever chaptersData holds at that
     * moment; later data arrives only through refreshData.
     */
    private val forYou: LessonCategoryTabFragment by lazy {
        prepareLessonCategoryTabFragment(0, GameCategoryIdentifier.ForYou.name)
    }
    private val foundation: LessonCategoryTabFragment by lazy {
        prepareLessonCategoryTabFragment(1, GameCategoryIdentifier.Universal.name)
    }
    private val tactics: LessonCategoryTabFragment by lazy {
        prepareLessonCategoryTabFragment(2, GameCategoryIdentifier.Tactics.name)
    }
    private val strategy: LessonCategoryTabFragment by lazy {
        prepareLessonCategoryTabFragment(3, GameCategoryIdentifier.Strategy.name)
    }
    private val calculation: LessonCategoryTabFragment by lazy {
        prepareLessonCategoryTabFragment(4, GameCategoryIdentifier.Calculations.name)
    }
    private val opening: LessonCategoryTabFragment by lazy {
        prepareLessonCategoryTabFragment(5, GameCategoryIdentifier.Opening.name)
    }
    private val endgame: LessonCategoryTabFragment by lazy {
        prepareLessonCategoryTabFragment(6, GameCategoryIdentifier.Endgame.name)
    }
    private val highlights: LessonCategoryTabFragment by lazy {
        prepareLessonCategoryTabFragment(7, GameCategoryIdentifier.Highlights.name)
    }

    /**
     * A null chaptersData or no matching name gives a null model, e.g. an empty list makes every
     * tab start with null.
     */
    private fun prepareLessonCategoryTabFragment(position: Int, key: String): LessonCategoryTabFragment {
        val model = chaptersData?.find { it.name == key }
        return LessonCategoryTabFragment.newInstance(position, model, tracker)
    }

    /**
     * Touching every property here creates any fragment not yet built, so calling this before the
     * pager asks for pages builds all eight.
     */
    fun refreshData(models: List<TheoryCategoryModel>? = emptyList()) {
        chaptersData = models
        // The ForYou tab is always given null, whatever the new models contain.
        forYou.refreshData(null)
        foundation.refreshData(chaptersData?.find { it.name == GameCategoryIdentifier.Universal.name })
        tactics.refreshData(chaptersData?.find { it.name == GameCategoryIdentifier.Tactics.name })
        strategy.refreshData(chaptersData?.find { it.name == GameCategoryIdentifier.Strategy.name })
        calculation.refreshData(chaptersData?.find { it.name == GameCategoryIdentifier.Calculations.name })
        opening.refreshData(chaptersData?.find { it.name == GameCategoryIdentifier.Opening.name })
        endgame.refreshData(chaptersData?.find { it.name == GameCategoryIdentifier.Endgame.name })
        highlights.refreshData(chaptersData?.find { it.name == GameCategoryIdentifier.Highlights.name })
    }

    /**
     * Returns the cached instance rather than a new fragment; any position outside 0 to 7 falls
     * back to the foundation tab.
     */
    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> forYou
            1 -> foundation
            2 -> tactics
            3 -> strategy
            4 -> calculation
            5 -> opening
            6 -> endgame
            7 -> highlights
            else -> foundation
        }
    }

    override fun getCount(): Int = pageCount

    override fun getPageTitle(position: Int): CharSequence? {
        // Generate title based on item position
        return TrainerApp.getStringById(tabTitles[position])

    }

    /**
     * Like refreshData, this forces creation of every tab fragment before forwarding the flag.
     */
    fun updateMembershipStatus(isMember:Boolean){
        forYou.updateMembershipStatus(isMember)
        foundation.updateMembershipStatus(isMember)
        tactics.updateMembershipStatus(isMember)
        strategy.updateMembershipStatus(isMember)
        calculation.updateMembershipStatus(isMember)
        opening.updateMembershipStatus(isMember)
        endgame.updateMembershipStatus(isMember)
        highlights.updateMembershipStatus(isMember)
    }
}
