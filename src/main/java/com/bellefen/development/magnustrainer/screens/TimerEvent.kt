package com.bellefen.development.magnustrainer.screens

/**
 * Timed events of ITimerEvent. NavMainTab is running right after a tab switch, while further tab
 * taps are ignored.
 */
enum class TimerEvent {
    NavMainTab
}
