package com.bellefen.development.magnustrainer.infrastructure

import android.os.Bundle

import java.text.SimpleDateFormat
import java.util.Date

/**
 * A snapshot of bundled data together with the time it was recorded.
 */
data class DataHistory(val data: Bundle = Bundle(),
                       val timestamp: Date = Date()) {

    // Strips the "Bundle[{" ... "}]" wrapper from Bundle.toString() output
    fun removeBundleWrapper(str: String): String {
        // Every occurrence is removed, so nested bundles lose their wrappers too.
        return str.replace("Bundle[{", "")
                .replace("}]", "")
    }

    override fun toString(): String {
        // Shows only the time of day on a 24-hour clock, so different days look alike.
        return "${SimpleDateFormat("HH:mm:ss").format(timestamp)}: ${removeBundleWrapper(data.toString())}"
    }
}
