// Stands in for Anko (org.jetbrains.anko.design), which no registry serves: material's TabLayout in the layout DSL.
package org.jetbrains.anko.design

import android.view.ViewManager
import com.google.android.material.tabs.TabLayout
import org.jetbrains.anko.custom.ankoView

inline fun ViewManager.tabLayout(init: TabLayout.() -> Unit = {}): TabLayout =
    ankoView({ ctx -> TabLayout(ctx) }, 0, init)
