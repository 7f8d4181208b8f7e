/*
 * Pairs a setting with a current and a previously stored boolean binder, and counts it as modified
 * when the two values differ.
 */
package com.bellefen.development.magnustrainer.screens.gdpr

import com.bellefen.development.magnustrainer.infrastructure.Binder

data class ToggleSetting<T>(val setting: T, val binder: Binder<Boolean> = Binder(false), var oldSetting: Binder<Boolean> = Binder(false)) {
    fun isModified(): Boolean {
        return binder.get() != oldSetting.get()
    }
}
