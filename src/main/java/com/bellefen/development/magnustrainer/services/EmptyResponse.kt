package com.bellefen.development.magnustrainer.services

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson

/**
 * An answer whose body carries nothing the app reads; only its status counts.
 */
class EmptyResponse {
    class Deserializer : ResponseDeserializable<EmptyResponse> {
        override fun deserialize(content: String): EmptyResponse = Gson().fromJson(content, EmptyResponse::class.java) ?: EmptyResponse()
    }
}
