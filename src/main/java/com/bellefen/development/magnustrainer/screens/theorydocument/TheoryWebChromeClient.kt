/*
 * Sends theory WebView console output to the app logs: every non-null message goes to Ln.e under
 * the WebView tag, and DEBUG and WARNING messages are also logged to the fragment's tracker.
 */
package com.bellefen.development.magnustrainer.screens.theorydocument

import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient

import com.bellefen.development.magnustrainer.Ln

import org.jetbrains.anko.AnkoContext

class TheoryWebChromeClient(var ankoContext: AnkoContext<TheoryDocumentFragment>) : WebChromeClient() {

    override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
        consoleMessage?.let {
            if (it.messageLevel() == ConsoleMessage.MessageLevel.DEBUG || it.messageLevel() == ConsoleMessage.MessageLevel.WARNING) {
                it.message()?.let { message ->
                    ankoContext.owner.tracker.logException(message, false)
                }
            }
            it.message()?.let { message ->
                Ln.e("WebView", message)
            }
        }
        // Returning the base result keeps the default console handling.
        return super.onConsoleMessage(consoleMessage)
    }
}
