/*
 * Holds a profile-update reply's flag, parsed from Fuel response text by Gson.
 */
package com.bellefen.development.magnustrainer.services.datamodels

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson

data class UpdateProfileResponse(val isUpdated: Boolean) {
    class Deserializer : ResponseDeserializable<UpdateProfileResponse> {
        /**
         * Null Gson results, as from empty content, throw here.
         */
        override fun deserialize(content: String): UpdateProfileResponse = Gson().fromJson(content, UpdateProfileResponse::class.java)!!
    }
}
