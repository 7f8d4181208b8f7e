/*
 * Holds a user profile that the nested Deserializer parses from a JSON response body using Gson.
 */
package com.bellefen.development.magnustrainer.services.datamodels

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson
import com.bellefen.development.magnustrainer.services.BaseBody
import java.util.Date

data class GetUserResponse (
        val nickName : String,
        val email: String,
        val countryCode : String?,
        val imageUrl : String?,
        val birthDate : Date?,
        val gender : String?
) : BaseBody() {

    class Deserializer : ResponseDeserializable<GetUserResponse> {
        override fun deserialize(content: String): GetUserResponse {
            // Gson fills the fields by reflection, and the !! throws if the whole result is null.
            return Gson().fromJson(content, GetUserResponse::class.java)!!
        }
    }
}
