/*
 * Maps a game result response to its success flag, parsed from JSON with Gson.
 */
package com.bellefen.development.magnustrainer.services.datamodels

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson

data class GameResultResponse(
        val success: Boolean
) {
    class Deserializer : ResponseDeserializable<GameResultResponse> {
        override fun deserialize(content: String): GameResultResponse {
            // Throws when Gson yields null, such as for empty content.
            return Gson().fromJson(content, GameResultResponse::class.java)!!
        }
    }
}
