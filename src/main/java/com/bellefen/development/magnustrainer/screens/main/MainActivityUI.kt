package com.bellefen.development.magnustrainer.screens.main

import android.graphics.Color
import android.view.Menu
import android.view.View
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomnavigation.LabelVisibilityMode
import com.bellefen.development.magnustrainer.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.above
import org.jetbrains.anko.alignParentBottom
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.wrapContent

/**
 * The main screen: the bottom bar with the five tabs, the tab container above it
 * (R.id.fragment_nav_menu_container) and, over both, the container of the screens opened on top
 * (R.id.fragment_container). Tapping a tab hands its item id to navigationButtonSelected.
 */
class MainActivityUI : AnkoComponent<IMainActivityContext> {

    /**
     * Set by createView.
     */
    var bottomNavBar: BottomNavigationView? = null
        private set

    override fun createView(ui: AnkoContext<IMainActivityContext>): View = with(ui) {
        relativeLayout {
            backgroundColor = Color.BLACK

            // The order is the order of the titles that MainActivity.languageChanged sets.
            val bar = ankoView({ BottomNavigationView(it) }, 0) {
                id = View.generateViewId()
                backgroundColor = Color.BLACK
                labelVisibilityMode = LabelVisibilityMode.LABEL_VISIBILITY_LABELED
                menu.add(Menu.NONE, R.id.nav_curriculum, Menu.NONE, R.string.TrainTab).setIcon(R.drawable.ic_tab_train)
                menu.add(Menu.NONE, R.id.nav_lessons, Menu.NONE, R.string.StudyTab).setIcon(R.drawable.ic_tab_study)
                menu.add(Menu.NONE, R.id.nav_games, Menu.NONE, R.string.PlayTab).setIcon(R.drawable.ic_tab_play)
                menu.add(Menu.NONE, R.id.nav_stats, Menu.NONE, R.string.YouTab).setIcon(R.drawable.ic_tab_you)
                menu.add(Menu.NONE, R.id.nav_settings, Menu.NONE, R.string.MoreTab).setIcon(R.drawable.ic_tab_more)
                setOnNavigationItemSelectedListener { item ->
                    owner.navigationButtonSelected(item.itemId)
                    true
                }
            }.lparams(matchParent, wrapContent) {
                alignParentBottom()
            }
            bottomNavBar = bar

            frameLayout {
                id = R.id.fragment_nav_menu_container
            }.lparams(matchParent, matchParent) {
                above(bar)
            }

            frameLayout {
                id = R.id.fragment_container
                // Raised above the bar's elevation, so the screens opened on top cover the bar
                // and take its touches. While empty, touches pass through to the tabs.
                elevation = dip(16).toFloat()
            }.lparams(matchParent, matchParent)
        }
    }

    /**
     * Selects the tab's item in the bottom bar, which opens the tab as a tap on it does.
     */
    fun navigateToTab(itemId: Int) {
        bottomNavBar?.selectedItemId = itemId
    }
}
