package com.bellefen.development.magnustrainer.services.datamodels

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson

/**
 * Represents an medal response.
 */
data class MedalResponse (
    val userMedal: Int
)  {
    /**
     * Deserializes the response from JSON
     */
    class Deserializer : ResponseDeserializable<MedalResponse> {
        /**
         * Gson returns null for empty content, so the !! throws NullPointerException there.
         */
        override fun deserialize(content: String)= Gson().fromJson(content, MedalResponse::class.java)!!
    }
}
