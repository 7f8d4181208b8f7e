package com.bellefen.development.magnustrainer.screens.gdpr

/**
 * A fragment that NotificationsUI builds its rows for: it is told of each switch and of the save
 * button.
 */
interface IGDPRFragment<T> {
    fun onSwitch(setting: T, isChecked: Boolean)
    fun save()
}
