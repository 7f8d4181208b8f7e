// Stands in for Anko (org.jetbrains.anko.sdk27.coroutines), which no registry serves: view listeners.
// Every handler that the app passes here is plain code that calls no suspending function, so it runs straight
// from the Android listener.
package org.jetbrains.anko.sdk27.coroutines

import android.view.View

/** Calls [handler] with the clicked view on every click. */
fun View.onClick(handler: (v: View?) -> Unit) {
    setOnClickListener { v -> handler(v) }
}
