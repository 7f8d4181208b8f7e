/*
 * Carries the member flag from a JSON reply, parsed by the nested Gson-based Deserializer that
 * Fuel calls.
 */
package com.bellefen.development.magnustrainer.services.datamodels

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson

data class MemberStatusResponse(val isMember: Boolean) {
    class Deserializer : ResponseDeserializable<MemberStatusResponse> {
        override fun deserialize(content: String): MemberStatusResponse {
            // If Gson returns null, !! throws a NullPointerException.
            return Gson().fromJson(content, MemberStatusResponse::class.java)!!
        }
    }
}
