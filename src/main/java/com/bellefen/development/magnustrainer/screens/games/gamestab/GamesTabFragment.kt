/*
 * Hosts the games tab. Its view comes from a GamesTabUI whose pager adapter is bound to
 * childFragmentManager, so the pager's pages are child fragments of this fragment.
 */
package com.bellefen.development.magnustrainer.screens.games.gamestab

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bellefen.development.magnustrainer.screens.BaseFragment
import com.bellefen.development.magnustrainer.screens.Trans
import com.bellefen.development.magnustrainer.screens.games.gamecategory.GamePagerFragmentAdapter

import org.jetbrains.anko.AnkoContext

class GamesTabFragment : BaseFragment(), IGamesTabContext {
    override val fragmentStateName = Trans.Nav.id
    /**
     * This is lazy because childFragmentManager and requireActivity() only work once the fragment
     * is attached. It is first read in onCreateView.
     */
    private val gamesTab by lazy {
        val adapter = GamePagerFragmentAdapter(childFragmentManager, requireActivity())
        GamesTabUI(adapter)
    }

    override fun onCreateView(inflater: LayoutInflater , container: ViewGroup? , savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return gamesTab.createView(AnkoContext.create(requireActivity(), this))
    }
}
