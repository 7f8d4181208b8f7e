/*
 * Builds the You tab screen. onCreateView makes the layout through YouTabUI, with this fragment as
 * the owner. It then gives the pager an adapter that runs on the child fragment manager and links
 * the tab strip to it. The wiring must come after createView, which sets the lateinit widgets.
 */
package com.bellefen.development.magnustrainer.screens.bottombar.youtab

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bellefen.development.magnustrainer.screens.BaseFragment
import com.bellefen.development.magnustrainer.screens.Trans
import com.bellefen.development.magnustrainer.screens.topbar.yousection.YouPagerFragmentAdapter

import org.jetbrains.anko.AnkoContext

class YouTabFragment : BaseFragment(), IYouTabContext {

    override val fragmentStateName: String
        get() = Trans.Nav.id

    //+ Properties

    private val youTab by lazy { YouTabUI() }

    //+ BaseFragment Methods

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        val view = youTab.createView(AnkoContext.create(requireActivity(), this))

        youTab.youViewPager.adapter = YouPagerFragmentAdapter(childFragmentManager, requireActivity())
        // Keeps up to two pages on each side of the current one alive instead of rebuilding them
        // when swiping.
        youTab.youViewPager.offscreenPageLimit = 2
        youTab.youTabLayout.setupWithViewPager(youTab.youViewPager)

        return view
    }
}
