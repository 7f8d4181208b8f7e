/*
 * Turns a TextValidationResult into a message string from string resources, or an empty string
 * when that result has no message set. The two error slots are non-null and both default to
 * R.string.InternetError; every other slot is a nullable id defaulting to null.
 */
package com.bellefen.development.magnustrainer.screens.more.settings.editprofile

import android.content.res.Resources
import com.bellefen.development.magnustrainer.R

data class TextValidationMessages
(

    private val IllegalFormat: Int? =       null,
    private val BadRequest: Int? =          null,
    private val InternetError: Int =        R.string.InternetError,
    private val ExoticError: Int =          R.string.InternetError,
    private val NotChecked: Int? =          null,
    private val OK: Int? =                  null,
    private val NotSent: Int? =             null

) {

    // A null id makes its branch yield null, which the trailing elvis turns into "", so callers
    // never get null. Example: with defaults, IllegalFormat gives "" and ExoticError gives the
    // InternetError string.
    fun getMessage(resources: Resources, textValidationResult: TextValidationResult) =
        when (textValidationResult) {
            TextValidationResult.IllegalFormat ->       IllegalFormat?.let    { resources.getString(it) }
            TextValidationResult.BadRequest ->          BadRequest?.let       { resources.getString(it) }
            TextValidationResult.InternetError ->       InternetError.let     { resources.getString(it) }
            TextValidationResult.ExoticError ->         ExoticError.let       { resources.getString(it) }
            TextValidationResult.WAITING ->             NotChecked?.let       { resources.getString(it) }
            TextValidationResult.OK ->                  OK?.let               { resources.getString(it) }
            TextValidationResult.NotSent ->             NotSent?.let          { resources.getString(it) }
        } ?: ""

}
