/*
 * Carries the new userId from a JSON reply, parsed by the nested Gson-based Deserializer that Fuel
 * calls.
 */
package com.bellefen.development.magnustrainer.services.datamodels

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson

data class RegistrationResponse(val userId: String) {
    class Deserializer : ResponseDeserializable<RegistrationResponse> {
        override fun deserialize(content: String): RegistrationResponse {
            // If Gson returns null, !! throws a NullPointerException.
            return Gson().fromJson(content, RegistrationResponse::class.java)!!
        }
    }
}
