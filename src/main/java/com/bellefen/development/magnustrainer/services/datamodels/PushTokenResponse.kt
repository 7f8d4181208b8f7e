/*
 * Carries the registered flag from a JSON reply, parsed by the nested Gson-based Deserializer that
 * Fuel calls.
 */
package com.bellefen.development.magnustrainer.services.datamodels

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson

data class PushTokenResponse(val isRegistered: Boolean) {
    class Deserializer : ResponseDeserializable<PushTokenResponse> {
        override fun deserialize(content: String): PushTokenResponse {
            // If Gson returns null, !! throws.
            return Gson().fromJson(content, PushTokenResponse::class.java)!!
        }
    }
}
