package com.bellefen.development.magnustrainer.screens

/**
 * Blocking touches for a while, and timed events that are active until their time runs out.
 * MainActivity keeps the state; fragments hand the calls on to it.
 */
interface ITimerEvent {
    fun startBlocking(ttl: Long)
    fun stopBlocking()
    fun isBlocking(): Boolean
    fun eventActive(event: TimerEvent): Boolean
    fun startEvent(event: TimerEvent, ttl: Long)
    fun stopEvent(event: TimerEvent)
}
