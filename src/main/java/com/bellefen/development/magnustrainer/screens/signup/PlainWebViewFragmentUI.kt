/*
 * Lays out a nav bar titled with the terms string above a web view that loads `webViewLink.link`
 * as soon as the view is created. The owning fragment supplies `attachNavBar`, and a clickable
 * frame holds the web view.
 */
package com.bellefen.development.magnustrainer.screens.signup

import android.graphics.Color
import com.bellefen.development.magnustrainer.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.webView
import org.jetbrains.anko.wrapContent

class PlainWebViewFragmentUI(val webViewLink: WebViewLink) : AnkoComponent<PlainWebViewFragment> {

    override fun createView(ui: AnkoContext<PlainWebViewFragment>) = with(ui) {
        verticalLayout {

            // Inside `with(owner)`, `this` is the fragment, so the layout must be referenced
            // explicitly as `this@verticalLayout`.
            with(owner) {
                attachNavBar(this@verticalLayout, this@verticalLayout.resources.getString(R.string.ProfileSettingsListitemTerms))
            }

            frameLayout {
                // A clickable frame consumes touches that fall outside the web view, so they do
                // not pass to views behind it.
                isClickable = true
                webView {
                    backgroundColor = Color.BLACK
                    loadUrl(webViewLink.link)
                }.lparams(matchParent, wrapContent)
            }
        }
    }
}
