/*
 * Wraps the GameLevelMedal list from a JSON reply; Fuel calls Deserializer, which parses the body
 * text with Gson.
 */
package com.bellefen.development.magnustrainer.services.datamodels

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson

data class MedalsResponse(val results: List<GameLevelMedal>) {
    class Deserializer : ResponseDeserializable<MedalsResponse> {
        override fun deserialize(content: String): MedalsResponse {
            // If Gson returns null, !! throws a NullPointerException.
            return Gson().fromJson(content, MedalsResponse::class.java)!!
        }
    }
}
