/*
 * Models the JSON body of a purchase verification reply as a list of SyncResponse, and lets Fuel
 * parse responses into it through Gson.
 */
package com.bellefen.development.magnustrainer.infrastructure

import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson

data class AndroidPurchaseVerificationResponseBody(
        val result: List<SyncResponse>
) {
    class Deserializer : ResponseDeserializable<AndroidPurchaseVerificationResponseBody> {
        override fun deserialize(content: String): AndroidPurchaseVerificationResponseBody {
            // A null result from Gson ends in a NullPointerException here.
            return Gson().fromJson(content, AndroidPurchaseVerificationResponseBody::class.java)!!
        }
    }
}
