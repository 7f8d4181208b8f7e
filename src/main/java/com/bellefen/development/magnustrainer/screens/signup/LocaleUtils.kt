package com.bellefen.development.magnustrainer.screens.signup

import java.util.Locale
import java.util.MissingResourceException

/**
 * function for check if the string can be parsed as a number
 */
fun number(countryCode: String): Boolean = try {
    countryCode.toDouble()
    true
} catch (ex: NumberFormatException) {
    false
}

fun countryCode(locale: Locale): String =
        try {
            // isO3Country throws MissingResourceException when no three-letter code exists, so the
            // two-letter country is returned instead.
            locale.isO3Country
        } catch (ex: MissingResourceException) {
            locale.country
        }

/**
 * function for check if country has iso code with three alphabets
 */
fun hasAlpha3Code(locale: Locale): Boolean =
        try {
            // The value is discarded; only whether the lookup throws matters.
            locale.isO3Country
            true
        } catch (ex: MissingResourceException) {
            false
        }

/**
 * function for check if country is valid
 */
fun validCountry(locale: Locale): Boolean =
        locale.displayCountry != "" && hasAlpha3Code(locale) && !number(countryCode(locale))
