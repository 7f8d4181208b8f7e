/*
 * Reports theory-document page failures to the owning fragment's tracker and shows the WebView
 * once a page finishes loading. Each error callback logs first and then calls the base
 * WebViewClient, so logging is added on top of the default handling.
 */
package com.bellefen.development.magnustrainer.screens.theorydocument

import android.net.http.SslError
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import com.bellefen.development.magnustrainer.infrastructure.Tracking

import org.jetbrains.anko.AnkoContext

class TheoryDocumentWebViewClient(var ankoContext: AnkoContext<TheoryDocumentFragment>) : WebViewClient() {

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        view?.apply { visibility = View.VISIBLE }
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        // Both values come from toString on a nullable, so a missing error gives the text "null"
        // instead of throwing; the error code, not the description, becomes the log key.
        val errorDescription = error?.description.toString()
        val errorCode = error?.errorCode.toString()
        ankoContext.owner.tracker.logException(errorCode, false, Throwable(errorDescription))
        super.onReceivedError(view, request, error)
    }

    override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
        val errorMessage = errorResponse?.reasonPhrase.toString()
        ankoContext.owner.tracker.logException(Tracking.ExceptionKey.theoryHttpLoadingError, false, Throwable(errorMessage))
        super.onReceivedHttpError(view, request, errorResponse)
    }

    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        ankoContext.owner.tracker.logException(Tracking.ExceptionKey.theoryHttpLoadingError, false, Throwable("SSL issue"))
        // The base implementation cancels the load, so a page with a certificate problem is logged
        // but not shown.
        super.onReceivedSslError(view, handler, error)
    }
}
