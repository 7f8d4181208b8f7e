/*
 * Makes the WebView visible once a page finishes loading. The stored ankoContext is kept but never
 * read here.
 */
package com.bellefen.development.magnustrainer.screens.placementtest

import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import org.jetbrains.anko.AnkoContext

class PlacementTestWebViewClient(var ankoContext: AnkoContext<PlacementTestFragment>) : WebViewClient() {
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)

        // A null view is skipped and nothing changes.
        view?.visibility = View.VISIBLE
    }
}
