// Stands in for Anko (org.jetbrains.anko.appcompat.v7), which no registry serves: AppCompat's switch in the
// layout DSL.
package org.jetbrains.anko.appcompat.v7

import android.view.ViewManager
import androidx.appcompat.widget.SwitchCompat
import org.jetbrains.anko.custom.ankoView

inline fun ViewManager.switchCompat(init: SwitchCompat.() -> Unit = {}): SwitchCompat =
    ankoView({ ctx -> SwitchCompat(ctx) }, 0, init)
