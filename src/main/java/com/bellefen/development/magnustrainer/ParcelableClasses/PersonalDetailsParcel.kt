/*
 * Carries personal details (email, nickname, password and an optional image Uri) between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must handle fields in the
 * same order, because a Parcel is read back sequentially, and CREATOR rebuilds instances through
 * that constructor.
 */
package com.bellefen.development.magnustrainer.ParcelableClasses

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

open class PersonalDetailsParcel(val email: String,
                                 val nickname: String,
                                 val password: String,
                                 val imageUri: Uri?) : Parcelable {
    /**
     * Reads fields in the order writeToParcel wrote them; the non-null assertions throw if a
     * string was written as null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readParcelable(Uri::class.java.classLoader)) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(email)
        parcel.writeString(nickname)
        parcel.writeString(password)
        parcel.writeParcelable(imageUri, flags)
    }

    /**
     * Zero means no file descriptors are flattened into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PersonalDetailsParcel> {
        override fun createFromParcel(parcel: Parcel): PersonalDetailsParcel {
            return PersonalDetailsParcel(parcel)
        }

        override fun newArray(size: Int): Array<PersonalDetailsParcel?> {
            return arrayOfNulls(size)
        }
    }


}
