/*
 * Lays out a transparent vertical column that holds one full-size WebView with a fixed resource
 * id. The WebView starts invisible. PlacementTestWebViewClient, built with this component's
 * AnkoContext, makes it visible once a page finishes loading.
 */
package com.bellefen.development.magnustrainer.screens.placementtest

import android.graphics.Color
import android.view.View
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.webView
import com.bellefen.development.magnustrainer.R

class PlacementTestUI : AnkoComponent<PlacementTestFragment> {
    /**
     * This is set before the builder runs because the client is created inside the builder and
     * needs the context.
     */
    private lateinit var ankoContext: AnkoContext<PlacementTestFragment>

    override fun createView(ui: AnkoContext<PlacementTestFragment>): View {
        ankoContext = ui

        with(ui) {
            verticalLayout {
                backgroundColor = Color.TRANSPARENT

                webView {
                    id = R.id.theoryWebView
                    // The view stays hidden until the client's onPageFinished sets it to VISIBLE.
                    visibility = View.INVISIBLE
                    setBackgroundColor(Color.TRANSPARENT)
                    webViewClient = PlacementTestWebViewClient(ankoContext)
                }.lparams(width = matchParent, height = matchParent)
            }
        }
        return ui.view
    }
}
