/*
 * Parcelable carrying signup input: the personal-detail strings and image Uri, plus an optional
 * gender code, country code and birth year. writeToParcel and the Parcel constructor must list
 * fields in the same order, because a Parcel is read back sequentially and any mismatch shifts
 * every later field.
 */
package com.bellefen.development.magnustrainer.ParcelableClasses

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

class SignupParcel(val email: String,
                   val nickname: String,
                   val password: String,
                   val imageUri: Uri?,
                   val genderCode: String?,
                   val countryCode: String?,
                   val birthYear: Int?) : Parcelable {
    /**
     * readValue returns null for a birth year written as null, and as? Int turns any non-Int value
     * into null instead of throwing.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readParcelable(Uri::class.java.classLoader),
            parcel.readString(),
            parcel.readString(),
            parcel.readValue(Int::class.java.classLoader) as? Int) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(email)
        parcel.writeString(nickname)
        parcel.writeString(password)
        parcel.writeParcelable(imageUri, flags)
        parcel.writeString(genderCode)
        parcel.writeString(countryCode)
        // writeValue records the type with the value, so a null birth year survives the round
        // trip, which a plain writeInt could not do.
        parcel.writeValue(birthYear)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SignupParcel> {
        override fun createFromParcel(parcel: Parcel): SignupParcel {
            return SignupParcel(parcel)
        }

        override fun newArray(size: Int): Array<SignupParcel?> {
            return arrayOfNulls(size)
        }
    }


}
