/*
 * Defines what a settings screen provides beyond IMoreListContext: its MainActivity, the shared
 * adapter, and language and purchase actions.
 */
package com.bellefen.development.magnustrainer.screens.more

import com.bellefen.development.magnustrainer.screens.main.MainActivity

interface ISettingsContext : IMoreListContext {
    fun activity(): MainActivity
    fun getMoreTabAdapter(): MoreListAdapter

    /**
     * Callers that pass no code get "en".
     */
    fun changeLanguage(countryCode: String = "en")
    fun restorePurchases()
}
