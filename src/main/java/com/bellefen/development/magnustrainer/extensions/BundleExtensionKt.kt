/*
 * Parses a query-style string stored under key into a new Bundle; a missing key gives an empty
 * one.
 */
package com.bellefen.development.magnustrainer.extensions

import android.os.Bundle

fun Bundle.getExtrasQueryBundle(key: String): Bundle {
    val bundle = Bundle()

    getString(key)?.let { uri ->
        for (tuple in uri.split("&")) {
            val buffer = tuple.split("=")
            // Given "a=1&b&c=2=3", only a is kept; values are not URL-decoded, and a repeated key
            // keeps its last value.
            if (buffer.size == 2) {
                bundle.putString(buffer[0], buffer[1])
            }
        }
    }

    return bundle
}
