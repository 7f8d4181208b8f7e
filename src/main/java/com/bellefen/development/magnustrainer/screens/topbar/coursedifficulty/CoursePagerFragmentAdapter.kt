/*
 * Supplies the four difficulty tabs of a pager, building each tab's fragment lazily on first use
 * and returning that same instance afterwards. Titles come from the string resource each
 * difficulty carries.
 */
package com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.infrastructure.Tracker
import com.bellefen.development.magnustrainer.models.CurriculumDifficulty
import javax.inject.Inject
import javax.inject.Named

class CoursePagerFragmentAdapter(fm: FragmentManager, val context: Context) : FragmentPagerAdapter(fm) {
    init {
        // Injection must come first, because every fragment is built with the tracker and would
        // fail on an unset lateinit field.
        TrainerApp.graph.inject(this)
    }

    @field:[Inject Named("tracker")] lateinit var tracker: Tracker

    private val pageCount = 4

    /**
     * Maps each difficulty to its lazy delegate, so no fragment is constructed until getItem or a
     * property reads it.
     */
    private val delegates = listOf(CurriculumDifficulty.Basics,
            CurriculumDifficulty.Easy,
            CurriculumDifficulty.Medium,
            CurriculumDifficulty.Hard).map { cd ->
        cd to makeFragmentDelegate(cd)
    }.toMap()


    val basics: CourseDifficultyTabFragment by delegates.getValue(CurriculumDifficulty.Basics)
    val easy: CourseDifficultyTabFragment by delegates.getValue(CurriculumDifficulty.Easy)
    val medium: CourseDifficultyTabFragment by delegates.getValue(CurriculumDifficulty.Medium)
    val hard: CourseDifficultyTabFragment by delegates.getValue(CurriculumDifficulty.Hard)

    private fun getTitle(position: Int): String {
        // Any position past 2, including out-of-range ones, gets the Hard title.
        val cd = when (position) {
            0 -> CurriculumDifficulty.Basics
            1 -> CurriculumDifficulty.Easy
            2 -> CurriculumDifficulty.Medium
            else -> CurriculumDifficulty.Hard
        }.id

        return context.resources.getString(cd)
    }

    private fun makeFragmentDelegate(cd: CurriculumDifficulty) = lazy {
        CourseDifficultyTabFragment.newInstance(cd, tracker)
    }

    /**
     * Positions outside 0..3 fall back to the Basics fragment instance.
     */
    override fun getItem(position: Int): Fragment = when (position) {
        0 -> basics
        1 -> easy
        2 -> medium
        3 -> hard
        else -> basics
    }

    override fun getCount() = pageCount

    override fun getPageTitle(position: Int): CharSequence = getTitle(position)
}
