/*
 * Immutable value holding a set of editable profile fields.
 */
package com.bellefen.development.magnustrainer.screens.more.settings.editprofile

import com.bellefen.development.magnustrainer.models.Gender
import com.bellefen.development.magnustrainer.screens.signup.Country

/**
 * Country and birthYear are nullable, so either may be absent, while email, nickname and gender
 * must always be given.
 */
data class PersonalSettings(
    val email: String,
    val nickname: String,
    val country: Country?,
    val gender: Gender,
    val birthYear: Int?
)
