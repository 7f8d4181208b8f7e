/*
 * Parses a Facebook connection-status JSON body into a single flag for Fuel's response handling.
 */
package com.bellefen.development.magnustrainer.services.datamodels

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson

data class ConnectFacebookResponse(val isConnected: Boolean ) {
    class Deserializer : ResponseDeserializable<ConnectFacebookResponse> {
        /**
         * A null result from Gson, as for empty content, makes the !! throw.
         */
        override fun deserialize(content: String): ConnectFacebookResponse = Gson().fromJson(content, ConnectFacebookResponse::class.java)!!
    }
}
