/*
 * Leaderboard reply holding a list of LeaderboardPlayer entries, built from JSON by the nested
 * Deserializer that Fuel invokes.
 */
package com.bellefen.development.magnustrainer.services.datamodels

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson

/**
 * Represents an leaderboard response.
 */
data class LeaderboardResponse (
    val leaderboard: List<LeaderboardPlayer>
)  {
    /**
     * Deserializes the response from JSON
     */
    class Deserializer : ResponseDeserializable<LeaderboardResponse> {
        /**
         * Gson yields null for empty content, so the !! then throws.
         */
        override fun deserialize(content: String)= Gson().fromJson(content, LeaderboardResponse::class.java)!!
    }
}
