/*
 * Supplies a two-page tab pager. It hands out one YouSectionTabFragment per page, each built
 * lazily with its page index. Each tab gets a title read from string resources when the adapter is
 * created. The pager calls getCount, then getItem and getPageTitle with positions 0 and 1.
 */
package com.bellefen.development.magnustrainer.screens.topbar.yousection

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.TrainerApp

class YouPagerFragmentAdapter(fm: FragmentManager, val context: Context) : FragmentPagerAdapter(fm) {
    private val pageCount = 2
    private val tabTitles = arrayOf<String>(
        TrainerApp.getStringById(R.string.ProfileProgressTitle),
        TrainerApp.getStringById(R.string.ProfileLeaderboardTitle)
    )

    /**
     * Each page fragment is built on its first request and the same instance is returned
     * afterwards.
     */
    private val yourProgress by lazy {YouSectionTabFragment.newInstance(0)}
    private val leaderboard by lazy {YouSectionTabFragment.newInstance(1)}

    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> yourProgress
            1 -> leaderboard
            else -> yourProgress
        }
    }

    override fun getCount(): Int {
        return pageCount
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return tabTitles[position]
    }
}
