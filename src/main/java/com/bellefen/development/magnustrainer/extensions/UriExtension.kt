/*
 * Copies every query parameter of a Uri into a Bundle as a string, filling the passed Bundle when
 * it is non-null, else a new one.
 */
package com.bellefen.development.magnustrainer.extensions

import android.net.Uri
import android.os.Bundle

fun Uri.getQueryBundle(reference: Bundle?): Bundle {
    val bundle = reference ?: Bundle()
    queryParameterNames?.forEach { queryParameterName ->
        bundle.putString(queryParameterName, getQueryParameter(queryParameterName))
    }
    return bundle
}
