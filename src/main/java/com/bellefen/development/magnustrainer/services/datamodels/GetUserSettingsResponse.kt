/*
 * Wraps the user's settings list, which the nested Deserializer parses from a JSON response body
 * with Gson.
 */
package com.bellefen.development.magnustrainer.services.datamodels

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson

data class GetUserSettingsResponse (
        val settingsList: List<UserSetting>
){
    class Deserializer : ResponseDeserializable<GetUserSettingsResponse> {
        override fun deserialize(content: String): GetUserSettingsResponse {
            // The !! turns a null Gson result, such as from empty content, into an exception.
            return Gson().fromJson(content, GetUserSettingsResponse::class.java)!!
        }
    }
}
