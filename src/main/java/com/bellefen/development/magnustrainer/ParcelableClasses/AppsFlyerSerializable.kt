/*
 * Serializable data class holding attribution fields read from a Bundle, and splitting the encoded
 * deep-link value into path segments.
 */
package com.bellefen.development.magnustrainer.ParcelableClasses

import android.os.Bundle
import java.io.Serializable

data class AppsFlyerSerializable(
        val pid: String?,
        val shortlink: String?,
        val afDp: String?,
        val afDeeplink: Boolean?,
        val afTranId: String?,
        val campaign: String?
) : Serializable {

    /**
     * Takes the text after the last encoded marker and splits it on the encoded separator; a null
     * afDp gives an empty list, but a value without the marker gives a list with one empty string.
     */
    val deeplinkParams
        get() = afDp?.substringAfterLast("magnustrainer%3A%2F%2F", "")?.split("%2F") ?: listOf()

    companion object {
        var key = "appsFlyerData"
            private set

        // A null bundle yields all-null fields; af_deeplink becomes true only for "true" in any
        // letter case, and campaign falls back to "c".
        fun fromBundle(b: Bundle?) = AppsFlyerSerializable(
                b?.getString("pid"),
                b?.getString("shortlink"),
                b?.getString("af_dp"),
                b?.getString("af_deeplink")?.toBoolean(),
                b?.getString("af_tranid"),
                b?.getString("campaign") ?: b?.getString("c")
        )
    }
}
