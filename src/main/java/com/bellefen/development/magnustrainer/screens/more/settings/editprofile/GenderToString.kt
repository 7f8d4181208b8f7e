/*
 * Pairs a Gender with its localized label from resources, so anything that prints the object
 * through toString shows the label while code still reads the Gender.
 */
package com.bellefen.development.magnustrainer.screens.more.settings.editprofile

import android.content.res.Resources
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.models.Gender
import com.bellefen.development.magnustrainer.models.toGender

data class GenderToString(val gender: Gender, val string: String) {

    override fun toString(): String {
        return string
    }

    companion object {
        fun newInstance(gender: Gender, res: Resources) : GenderToString {
            // The when has no else branch and covers m, f and o, so a new Gender value must get a
            // label branch here.
            val string: String = when(gender) {
                Gender.m -> res.getString(R.string.SignupGenderMale)
                Gender.f -> res.getString(R.string.SignupGenderFemale)
                Gender.o -> res.getString(R.string.SignupGenderNonBinary)
            }
            return GenderToString(gender,string)
        }

        /**
         * Returns null when the input is null or when toGender gives null for it; otherwise it
         * builds the labeled pair through newInstance.
         */
        fun fromNullableString(value: String?, res: Resources) : GenderToString? {
        if (value == null) return null
            val gender = value.toGender()
            if (gender == null) return null
            return newInstance(gender, res)
        }
    }
}
