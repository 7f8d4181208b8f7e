/*
 * Holds the single next value that Gson reads from a JSON response.
 */
package com.bellefen.development.magnustrainer.screens.gamesummary

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson

data class NextBatchResponse(
    val next: Int
) {
    class Deserializer : ResponseDeserializable<NextBatchResponse> {
        override fun deserialize(content: String): NextBatchResponse {
            // The !! throws if Gson returns null, as it does for empty content.
            return Gson().fromJson(content, NextBatchResponse::class.java)!!
        }
    }
}
