package com.bellefen.development.magnustrainer.services.datamodels

import android.graphics.Bitmap
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson
import java.util.Date

/**
 * The user that an e-mail login gives back, with the token its later calls carry. gender is "m",
 * "f" or "o".
 */
data class AuthUser(
        val gameCenterUserId: String,
        val name: String,
        val countryCode: String?,
        val gender: String?,
        val birthdate: Date?,
        val imageUrl: String?,
        val settingsList: ArrayList<UserSetting>,
        val authToken: String,
        val authId: String,
        val authTokenExpiry: Date?
) {
    /**
     * Not sent by the server.
     */
    @Transient
    var image: Bitmap? = null

    class Deserializer : ResponseDeserializable<AuthUser> {
        override fun deserialize(content: String): AuthUser = Gson().fromJson(content, AuthUser::class.java)!!
    }
}
