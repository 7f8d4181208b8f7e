/*
 * Models the login reply, which the nested Gson Deserializer parses from JSON for Fuel.
 */
package com.bellefen.development.magnustrainer.services.datamodels

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson
import com.bellefen.development.magnustrainer.models.User

/**
 * Gson sets fields by reflection, so an absent user or settingsList key yields null despite the
 * non-null types.
 */
data class FacebookLoginResponse(
        val authenticationToken : String?,
        val isRegistered : Boolean,
        val user : User,
        val settingsList : ArrayList<UserSetting>
) {


    class Deserializer: ResponseDeserializable<FacebookLoginResponse> {
        override fun deserialize(content: String) =
                Gson().fromJson(content, FacebookLoginResponse::class.java)!!
    }
}
