/*
 * Holds a validation reply's isValid flag, parsed from Fuel response text by Gson.
 */
package com.bellefen.development.magnustrainer.services.datamodels

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson

data class ValidationResponse(val isValid: Boolean) {
    class Deserializer : ResponseDeserializable<ValidationResponse> {
        /**
         * Null Gson results, as from empty content, throw here.
         */
        override fun deserialize(content: String): ValidationResponse = Gson().fromJson(content, ValidationResponse::class.java)!!
    }
}
