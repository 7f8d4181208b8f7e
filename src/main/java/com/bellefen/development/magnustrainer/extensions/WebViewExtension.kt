/*
 * Declares a WebView extension that takes a SimpleStorage but ignores it and leaves the WebView
 * unchanged.
 */
package com.bellefen.development.magnustrainer.extensions

import android.webkit.WebView

import com.bellefen.development.magnustrainer.infrastructure.SimpleStorage

fun WebView.updateLocalizationIfAndroid7(ss: SimpleStorage) {
    // Intentionally does nothing
}
