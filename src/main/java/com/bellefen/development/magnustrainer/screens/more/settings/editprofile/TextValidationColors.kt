/*
 * Maps each TextValidationResult to an Android color resource id for tinting a validation state.
 * Each result has its own constructor slot: error slots default to red and neutral slots to
 * medium_grey. The companion presets override only some slots, and getColor picks the slot for a
 * given result.
 */
package com.bellefen.development.magnustrainer.screens.more.settings.editprofile

import com.bellefen.development.magnustrainer.R

/**
 * ExoticError defaults to whatever InternetError was given, so overriding InternetError alone also
 * recolors ExoticError; no preset overrides either, so both stay red everywhere.
 */
data class TextValidationColors
(
    private val IllegalFormat: Int =        R.color.red,

    private val BadRequest: Int =           R.color.red,
    private val InternetError: Int =        R.color.red,
    private val ExoticError: Int =          InternetError,
    private val NotChecked: Int =           R.color.medium_grey,
    private val OK: Int =                   R.color.medium_grey,
    private val NotSent: Int =              R.color.medium_grey,

) {

    companion object {

        /**
         * Greying BadRequest leaves only IllegalFormat and the two error results red; each _LINE
         * preset uses dark_grey where its _TEXT twin uses medium_grey.
         */
        val SIGNUP_LOGIN_EMAIL_TEXT = TextValidationColors(

            BadRequest =            R.color.medium_grey,
            NotChecked =            R.color.medium_grey,
            OK =                    R.color.medium_grey
        )

        val SIGNUP_LOGIN_EMAIL_LINE = TextValidationColors(

            BadRequest =            R.color.dark_grey,
            NotChecked =            R.color.dark_grey,
            OK =                    R.color.dark_grey
        )

        val SIGNUP_NICKNAME_TEXT = TextValidationColors(

            NotChecked =            R.color.medium_grey,
            OK =                    R.color.medium_grey

        )

        val SIGNUP_NICKNAME_LINE = TextValidationColors(

            NotChecked =            R.color.dark_grey,
            OK =                    R.color.dark_grey

        )

        val SIGNUP_PASSWORD_TEXT = TextValidationColors()

        /**
         * NotSent is left at medium_grey although the other neutral slots here are dark_grey.
         */
        val SIGNUP_PASSWORD_LINE = TextValidationColors(

            IllegalFormat =         R.color.red,
            NotChecked =            R.color.dark_grey,
            OK =                    R.color.dark_grey

        )

    }

    // Returns a resource id, not a resolved color; the when has no else, so a new
    // TextValidationResult value fails compilation until mapped. Example:
    // SIGNUP_LOGIN_EMAIL_LINE.getColor(BadRequest) gives R.color.dark_grey,
    // getColor(InternetError) still R.color.red.
    fun getColor(textValidationResult: TextValidationResult) =
        when (textValidationResult) {

            TextValidationResult.IllegalFormat ->       IllegalFormat
            TextValidationResult.BadRequest ->          BadRequest
            TextValidationResult.InternetError ->       InternetError
            TextValidationResult.ExoticError ->         ExoticError
            TextValidationResult.WAITING ->        NotChecked
            TextValidationResult.OK ->                  OK
            TextValidationResult.NotSent ->             NotSent
        }

}
