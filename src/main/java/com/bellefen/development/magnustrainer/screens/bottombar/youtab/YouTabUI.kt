/*
 * Builds the You tab layout in code with Anko: a black vertical column holding the owner
 * fragment's nav bar, a tab strip and a pager. createView assigns the tab strip and pager to
 * lateinit fields, which YouTabFragment reads right after the call. Reading them before createView
 * runs throws.
 */
package com.bellefen.development.magnustrainer.screens.bottombar.youtab

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.Gravity

import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.bellefen.development.magnustrainer.R

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.design.tabLayout
import org.jetbrains.anko.support.v4.viewPager

class YouTabUI : AnkoComponent<IYouTabContext> {

    //+ Properties

    private var ankoContext: AnkoContext<out IYouTabContext>? = null

    lateinit var youTabLayout: TabLayout
    lateinit var youViewPager: ViewPager

    //+ AnkoComponent Methods

    override fun createView(ui: AnkoContext<IYouTabContext>) = with(ui) {
        ankoContext = ui
        verticalLayout {
            backgroundColor = Color.BLACK
            gravity = Gravity.TOP
            // A clickable root consumes touches, so taps on empty areas do not reach views behind
            // this screen.
            isClickable = true

            (ui.owner as YouTabFragment).attachNavBar(this, resources.getString(R.string.YouTab))

            youTabLayout = tabLayout {
                id = R.id.you_tab_layout
                tabTextColors = ColorStateList.valueOf(Color.WHITE)
            }.lparams {
                height = wrapContent
                width = matchParent
            }

            youViewPager = viewPager {
                id = R.id.you_tab_view_pager
            }.lparams {
                width = matchParent
                // A zero height with weight 1 makes the pager take all the height left after the
                // nav bar and the wrap-content tab strip.
                height = dip(0)
                weight = 1f
            }
        }
        // Returns the root view that the Anko context collected, which is the vertical layout
        // built above.
        ui.view
    }
}
