/*
 * Builds the fragment's view with Anko: a vertical layout holding one full-size, transparent
 * WebView with id theoryWebView, which the fragment looks up in onStart. The WebView starts
 * invisible and has JavaScript enabled. Its page client and chrome client both get the
 * AnkoContext.
 */
package com.bellefen.development.magnustrainer.screens.theorydocument

import android.annotation.SuppressLint
import android.view.View
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import com.bellefen.development.magnustrainer.R

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.webView

class TheoryDocumentUI : AnkoComponent<TheoryDocumentFragment> {
    /**
     * Saved before the layout block runs so both client constructors can get it.
     */
    private lateinit var ankoContext: AnkoContext<TheoryDocumentFragment>

    /**
     * The lint suppressions cover enabling JavaScript here and the interface that the fragment
     * adds in onStart.
     */
    @SuppressLint("AddJavascriptInterface", "SetJavaScriptEnabled")
    override fun createView(ui: AnkoContext<TheoryDocumentFragment>): LinearLayout {
        ankoContext = ui
        return ui.verticalLayout {
            backgroundColor = ContextCompat.getColor(context, android.R.color.transparent)
            webView {
                id = R.id.theoryWebView
                visibility = View.INVISIBLE
                backgroundColor = ContextCompat.getColor(context, android.R.color.transparent)
                webViewClient = TheoryDocumentWebViewClient(ankoContext)
                settings.javaScriptEnabled = true
                webChromeClient = TheoryWebChromeClient(ankoContext)
            }.lparams(width = matchParent, height = matchParent)
        }
    }
}
