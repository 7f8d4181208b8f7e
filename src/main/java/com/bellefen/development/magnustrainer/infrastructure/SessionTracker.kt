package com.bellefen.development.magnustrainer.infrastructure

import android.net.Uri
import java.net.URL

/**
 * Convert a string URL to a URI object.
 */
fun String.urlStringToUri(): Uri {
    val url = URL(this)
    // Parsing through URL first makes malformed strings throw instead of parsing.
    val uri = Uri.parse(url.toURI().toString())

    return uri
}
