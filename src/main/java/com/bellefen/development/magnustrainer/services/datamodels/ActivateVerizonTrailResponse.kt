/*
 * Parses the answer to the trial activation call into one valid flag. In the Deserializer, !!
 * makes a body that Gson reads as null throw instead of yielding a null response.
 */
package com.bellefen.development.magnustrainer.services.datamodels

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson

data class ActivateVerizonTrailResponse(val valid: Boolean) {
    class Deserializer : ResponseDeserializable<ActivateVerizonTrailResponse> {
        override fun deserialize(content: String): ActivateVerizonTrailResponse = Gson().fromJson(content, ActivateVerizonTrailResponse::class.java)!!
    }
}
