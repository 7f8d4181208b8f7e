/*
 * Asks the KingCnutUrl cleanTestUserData endpoint to clean test data for an email. The scope is
 * chosen by the User, Game or Games value of CleanType, and only the Game call passes a uuid.
 * Three methods build a CleanTestUserBody themselves, while cleanTestUserData posts a body the
 * caller built. Every reply is read with EmptyResponse's deserializer and wrapped by
 * createResponse.
 */
package com.bellefen.development.magnustrainer.services

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.httpPost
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
            // A null property value passes through as null and is not filtered out at this point.
            property.name to value
        }

class TestingService :
    BaseService(), ITestingService {
    override fun cleanTestUser(email: String): ServiceResponse<EmptyResponse> {
        // No uuid is given, so the third property keeps whatever default CleanTestUserBody
        // declares.
        val body = CleanTestUserBody(email, CleanType.User.type)
        return BaseConfig.KingCnutUrl.cleanTestUserData
            .httpPost(body.toParameters())
            .responseObject(EmptyResponse.Deserializer())
            .createResponse()

    }

    override fun cleanTestUserGame(email: String, uuid: String): ServiceResponse<EmptyResponse> {
        // This is the only call that supplies uuid, and it pairs it with the Game clean type.
        val body = CleanTestUserBody(email, CleanType.Game.type, uuid)
        return BaseConfig.KingCnutUrl.cleanTestUserData
            .httpPost(body.toParameters())
            .responseObject(EmptyResponse.Deserializer())
            .createResponse()
    }

    override fun cleanTestUserAllGames(email: String): ServiceResponse<EmptyResponse> {
        val body = CleanTestUserBody(email, CleanType.Games.type)
        return BaseConfig.KingCnutUrl.cleanTestUserData
            .httpPost(body.toParameters())
            .responseObject(EmptyResponse.Deserializer())
            .createResponse()
    }

    /**
     * Because toParameters is reified, it reads the properties of the static type
     * CleanTestUserBody. The caller's body is sent with whatever clean type and uuid it already
     * holds.
     */
    override fun cleanTestUserData(b: CleanTestUserBody): ServiceResponse<EmptyResponse> {
        return BaseConfig.KingCnutUrl.cleanTestUserData.httpPost(b.toParameters())
            .responseObject(EmptyResponse.Deserializer())
            .createResponse()

    }

}
