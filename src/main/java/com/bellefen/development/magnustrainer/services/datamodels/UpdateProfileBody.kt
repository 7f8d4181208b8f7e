/*
 * Profile update payload extending BaseBody; countryCode and birthDate may be null, and
 * loginTypeBasic defaults to true.
 */
package com.bellefen.development.magnustrainer.services.datamodels

import com.bellefen.development.magnustrainer.services.BaseBody

import java.util.Date

data class UpdateProfileBody(
    val id: String,
    val email: String,
    val countryCode: String?,
    val name: String,
    val birthDate: Date?,
    val validMonth: Boolean,
    val gender: String,
    val loginTypeBasic: Boolean = true
) : BaseBody()
