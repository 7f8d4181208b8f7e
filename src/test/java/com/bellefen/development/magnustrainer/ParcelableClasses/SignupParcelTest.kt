/*
 * Checks that a SignupParcel keeps every field when it is written into an Android Parcel and read
 * back through its creator. It also checks that the image and birth year, when left out as null,
 * come back as null. The private roundTrip helper does the write, the rewind and the read in one
 * Parcel, then recycles it.
 */
package com.bellefen.development.magnustrainer.ParcelableClasses

import android.net.Uri
import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The sign-up pages hand the user's details on to the next page as a SignupParcel. */
@RunWith(RobolectricTestRunner::class)
class SignupParcelTest {
    private fun roundTrip(parcel: SignupParcel): SignupParcel {
        val p = Parcel.obtain()
        parcel.writeToParcel(p, 0)
        // Writing leaves the position at the end of the data, so without rewinding to 0
        // createFromParcel would find nothing to read.
        p.setDataPosition(0)
        return SignupParcel.createFromParcel(p).also { p.recycle() }
    }

    @Test
    fun detailsSurviveTheParcelAndAMissingBirthYearStaysMissing() {
        val image = Uri.parse("content://com.bellefen.development.magnustrainer.fileprovider/photo.jpg")
        val full = roundTrip(SignupParcel("a@b.c", "nick", "secret1", image, "f", "NOR", 1990))
        assertEquals(listOf("a@b.c", "nick", "secret1", image, "f", "NOR", 1990),
            listOf(full.email, full.nickname, full.password, full.imageUri, full.genderCode, full.countryCode, full.birthYear))

        val skipped = roundTrip(SignupParcel("a@b.c", "nick", "secret1", null, null, null, null))
        assertNull(skipped.imageUri)
        assertNull(skipped.birthYear)
    }
}
