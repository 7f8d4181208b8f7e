package com.bellefen.development.magnustrainer.screens.course.coursetab

import com.google.android.material.tabs.TabLayout
import com.bellefen.development.magnustrainer.screens.main.MainActivity

/**
 * The Train tab as its UI sees it: the hosting activity, and the difficulty tab chosen in the tab
 * strip.
 */
interface ICourseTabContext {
    fun activity(): MainActivity
    fun tabSelected(tab: TabLayout.Tab?)
}
