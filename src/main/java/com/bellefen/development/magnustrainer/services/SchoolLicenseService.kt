/*
 * Sends a subscription token to one of two KingCnutUrl endpoints and parses the JSON reply into a
 * validity flag plus a start and end string pair. Each call builds an ActivateSubscriptionBody,
 * flattens it with toParameters, posts it, and decodes the reply with Gson before createResponse
 * wraps it.
 */
package com.bellefen.development.magnustrainer.services

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.httpPost
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.util.Date
import kotlin.reflect.full.memberProperties

// Turns the final properties of a body into request parameters; dates and JSON objects are sent as strings.
private inline fun <reified T : Any> T.toParameters(): List<Pair<String, Any?>> =
    T::class.memberProperties
        .filter { it.isFinal }
        .map { property ->
            val value = when (val raw = property.get(this)) {
                is Date -> BaseBody.sdf.format(raw)
                is JsonObject -> raw.toString()
                else -> raw
            }
            // Each key is the Kotlin property name, so renaming a body property renames the
            // parameter the server receives.
            property.name to value
        }

class SchoolLicenseService :
    BaseService() {
    /**
     * Sends exactly one parameter, subscriptionToken, and waits for the reply because
     * responseObject is called without a handler.
     */
    fun activateSubscription(subscriptionToken: String): ServiceResponse<ActivateSubscriptionResponse> =
        BaseConfig.KingCnutUrl.activateSubscriptionToken
            .httpPost(ActivateSubscriptionBody(subscriptionToken).toParameters())
            .responseObject(ActivateSubscriptionResponse.Deserializer())
            .createResponse()

    /**
     * Uses the same body and reply type as activateSubscription; only the target URL differs.
     */
    fun linkSubscriptionToken(subscriptionToken: String): ServiceResponse<ActivateSubscriptionResponse> =
        BaseConfig.KingCnutUrl.linkSubscriptionToken
            .httpPost(ActivateSubscriptionBody(subscriptionToken).toParameters())
            .responseObject(ActivateSubscriptionResponse.Deserializer())
            .createResponse()

    /**
     * Its single final property becomes the only request parameter.
     */
    data class ActivateSubscriptionBody(
        val subscriptionToken: String
    ) : BaseBody()

    data class ActivateSubscriptionResponse(
        val valid: Boolean,
        val data: StartDateEndDate
    ) {
        class Deserializer : ResponseDeserializable<ActivateSubscriptionResponse> {
            /**
             * Gson returns null for empty content, so the !! turns an empty reply into a
             * NullPointerException during deserialization.
             */
            override fun deserialize(content: String) = Gson().fromJson(content, ActivateSubscriptionResponse::class.java)!!
        }
    }

    data class StartDateEndDate(
        val start: String,
        val end: String
    ) {
        class Deserializer : ResponseDeserializable<StartDateEndDate> {
            /**
             * Parses a bare start and end object, the same shape nested under data in the
             * activation reply.
             */
            override fun deserialize(content: String) = Gson().fromJson(content, StartDateEndDate::class.java)!!
        }
    }

}
