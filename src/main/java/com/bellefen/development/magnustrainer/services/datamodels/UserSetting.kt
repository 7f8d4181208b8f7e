/*
 * Pairs a setting name with an on/off flag and moves it as Java-serialized data, an Android
 * Parcel, or JSON. The parcel constructor must read in the order writeToParcel writes, string then
 * byte; toJsonObject builds outgoing JSON with setting and isActive keys, and Deserializer reads
 * them back.
 */
package com.bellefen.development.magnustrainer.services.datamodels

import android.os.Parcel
import android.os.Parcelable
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.salomonbrys.kotson.put
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.io.Serializable

data class UserSetting(val setting: String, val isActive: Boolean) : Serializable, Parcelable {
    /**
     * Any nonzero flag byte reads as true; a null string throws.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readByte() != 0.toByte()) {
    }

    fun toJsonObject(): JsonObject {
        val jsonObj = JsonObject()
        jsonObj.put("setting" to setting)
        jsonObj.put("isActive" to isActive)

        return jsonObj
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(setting)
        parcel.writeByte(if (isActive) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Deserializer : ResponseDeserializable<UserSetting> {
        /**
         * Returns null, unasserted, when Gson yields null, e.g. for empty content.
         */
        override fun deserialize(content: String): UserSetting? = Gson().fromJson(content, UserSetting::class.java)
    }

    companion object CREATOR : Parcelable.Creator<UserSetting> {
        override fun createFromParcel(parcel: Parcel): UserSetting {
            return UserSetting(parcel)
        }

        override fun newArray(size: Int): Array<UserSetting?> {
            return arrayOfNulls(size)
        }
    }
}
