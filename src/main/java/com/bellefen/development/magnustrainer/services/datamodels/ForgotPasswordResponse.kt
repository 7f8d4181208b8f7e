/*
 * Reads from a JSON reply whether a password reset completed, using Gson for Fuel.
 */
package com.bellefen.development.magnustrainer.services.datamodels

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson

/**
 * Default Gson needs the capitalised key ResetUserPasswordCompleted exactly; otherwise the flag
 * stays false.
 */
data class ForgotPasswordResponse(
        val ResetUserPasswordCompleted : Boolean
) {
    class Deserializer : ResponseDeserializable<ForgotPasswordResponse> {
        override fun deserialize(content: String): ForgotPasswordResponse = Gson().fromJson(content, ForgotPasswordResponse::class.java)!!
    }
}
