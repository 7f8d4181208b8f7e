/*
 * Holds the message returned by a session-tracking call, which the nested deserializer parses from
 * JSON.
 */
package com.bellefen.development.magnustrainer.services

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson

data class TrackSessionsResponse(
    val message: String
){
    class Deserializer: ResponseDeserializable<TrackSessionsResponse> {
        /**
         * Gson parses the body text; the !! throws a NullPointerException if Gson yields null
         * instead of an object.
         */
        override fun deserialize(content: String) = Gson().fromJson(content, TrackSessionsResponse::class.java)!!
    }
}
