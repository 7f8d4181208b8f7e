// Stands in for Unity's player (com.unity3d.player.UnityPlayer), whose engine can't be had here: a plain
// view that keeps its run state and what the app sends to Unity, so a test can play Unity's side.
package com.unity3d.player

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout

class UnityPlayer(context: Context) : FrameLayout(context) {

    /** The player's own settings; the engine would fill them from its build. */
    private val settings = Bundle()

    /** True between resume and pause or quit. */
    @Volatile var isRunning = false
        private set

    /** The view the app adds to its layout. */
    val view: View get() = this

    fun getSettings(): Bundle = settings

    fun resume() {
        isRunning = true
    }

    fun pause() {
        isRunning = false
    }

    fun quit() {
        isRunning = false
    }

    fun lowMemory() {}

    fun configurationChanged(newConfig: Configuration) {}

    fun windowFocusChanged(hasFocus: Boolean) {}

    /** No engine takes the event, so it is not consumed. */
    fun injectEvent(event: KeyEvent): Boolean = false

    /** A message for a game object's method inside Unity. */
    data class Message(val gameObject: String, val methodName: String, val message: String)

    companion object {
        /** Everything sent to Unity, oldest first. */
        @JvmStatic
        val sentMessages: MutableList<Message> = mutableListOf()

        @JvmStatic
        fun UnitySendMessage(gameObject: String, methodName: String, message: String) {
            synchronized(sentMessages) { sentMessages.add(Message(gameObject, methodName, message)) }
        }
    }
}
