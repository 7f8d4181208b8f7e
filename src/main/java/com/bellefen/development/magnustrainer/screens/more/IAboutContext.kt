package com.bellefen.development.magnustrainer.screens.more

import com.bellefen.development.magnustrainer.screens.main.MainActivity

/**
 * The About screen: its list of pages, and the title change when terms or privacy is opened.
 */
interface IAboutContext : IMoreListContext {
    fun activity(): MainActivity
    fun getMoreTabAdapter(): MoreListAdapter
    fun privacy()
    fun termsConditions()
}
