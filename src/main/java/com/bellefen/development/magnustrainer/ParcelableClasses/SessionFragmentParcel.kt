/*
 * Serializable data class carrying a title, center coordinates and a second-circle flag, with a
 * fixed key string in its companion.
 */
package com.bellefen.development.magnustrainer.ParcelableClasses

import java.io.Serializable

data class SessionFragmentParcel(val title: String,
                                 val centerX: Int,
                                 val centerY: Int,
                                 val secondCircle: Boolean) : Serializable {
    companion object {
        val key = "sessionFragmentData"
    }
}
