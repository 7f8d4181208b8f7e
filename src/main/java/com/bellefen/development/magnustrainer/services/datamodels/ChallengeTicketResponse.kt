package com.bellefen.development.magnustrainer.services.datamodels

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson

/**
 * The tickets the user has won in the weekly challenge this week.
 */
data class ChallengeTicketResponse(val tickets: Int) {
    class Deserializer : ResponseDeserializable<ChallengeTicketResponse> {
        override fun deserialize(content: String): ChallengeTicketResponse = Gson().fromJson(content, ChallengeTicketResponse::class.java)!!
    }
}
