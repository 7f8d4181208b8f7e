/*
 * Tracks enum-keyed boolean toggles, each holding an original value in oldSetting and a current
 * value in binder. reset sets both values, so it establishes a baseline. update changes only the
 * current value. After each call, validBinder is recomputed from the ToggleSettings' isModified.
 * Keys outside toggleResources are ignored by every lookup.
 */
package com.bellefen.development.magnustrainer.screens.gdpr

import com.bellefen.development.magnustrainer.infrastructure.Binder

class EditGdprModel<T: Enum<T>>(val toggleResources: List<ToggleResource<T>>,
                                val hasSaveButton:Boolean)
{
    val validBinder = Binder(false)

    /**
     * Enums compare by ordinal, so the toggles are ordered as declared in the enum.
     */
    val sortedSettings = toggleResources.sortedBy { it.setting }
    /**
     * toMap keeps that order, and duplicate settings collapse to the last entry.
     */
    private val settings = sortedSettings.map { it.setting to ToggleSetting(it.setting) }.toMap().toMutableMap()
    /**
     * An empty map counts as unmodified.
     */
    private fun isModified() = !settings.isEmpty() && settings.any { pair -> pair.value.isModified() }

    fun update(setting:T?, isChecked:Boolean)
    {
        // A null or unknown setting changes nothing, but validBinder is still recomputed.
        settings[setting]?.binder?.set(isChecked)
        validBinder.set(isModified())
    }

    fun reset(setting: T, value:Boolean)
    {
        settings[setting]?.let {
            it.oldSetting.set(value)
            it.binder.set(value)
        }
        validBinder.set(isModified())
    }
    fun reset(settings:List<Pair<T, Boolean>>)
    {
        settings.forEach {pair ->
            this.settings[pair.first]?.let {
                it.oldSetting.set(pair.second)
                it.binder.set(pair.second)
            }
        }
        validBinder.set(isModified())
    }


    fun getBinder(setting: T) = settings[setting]?.binder
    fun getSetting(setting: T):Boolean? = settings[setting]?.binder?.get()
    fun allPrivacySettings() = settings.map { it.key to it.value.binder.get() }
    /**
     * The value set here holds only until the next update or reset recomputes it.
     */
    fun updateValidBinder(valid: Boolean) = validBinder.set(valid)
}
