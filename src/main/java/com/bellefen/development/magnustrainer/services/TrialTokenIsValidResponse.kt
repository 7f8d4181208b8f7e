/*
 * Result of a trial-token check: whether the token is valid and an optional offer type. The nested
 * Gson deserializer parses it from JSON.
 */
package com.bellefen.development.magnustrainer.services

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson

data class TrialTokenIsValidResponse(
    val valid: Boolean,
    val offerType: String?
){
    class Deserializer: ResponseDeserializable<TrialTokenIsValidResponse> {
        override fun deserialize(content: String) = Gson().fromJson(content, TrialTokenIsValidResponse::class.java)!!
    }
}
