/*
 * Parses a game progression JSON payload into a list of level data. The nested Deserializer turns
 * the response body string into this response through Gson and logs how long parsing took.
 */
package com.bellefen.development.magnustrainer.services.datamodels

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson
import com.bellefen.development.magnustrainer.Ln
import org.joda.time.DateTime

data class GameProgressionResponse (
    val gameLevels: List<GameLevelData>
) {
    class Deserializer : ResponseDeserializable<GameProgressionResponse> {
        override fun deserialize(content: String): GameProgressionResponse {
            val start = DateTime()
            // The !! throws if Gson returns null, as it does for empty content, so callers never
            // get a null response.
            val data = Gson().fromJson(content, GameProgressionResponse::class.java)!!
            val end = DateTime()
            // Logs the elapsed milliseconds between the two timestamps taken around the Gson call.
            Ln.e("GAME_TESTS (TIME)", "Parsing game data ${(end.millis - start.millis)}")
            return data
        }
    }
}
