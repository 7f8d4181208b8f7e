/*
 * Holds a country's display name and three-letter ISO code, and builds one from such a code by
 * scanning the JVM's available locales.
 */
package com.bellefen.development.magnustrainer.screens.signup

import java.util.Locale

data class Country(val name: String, val code: String) {
    /**
     * Only the display name is returned, so code is left out of any text produced from a Country.
     */
    override fun toString(): String {
        return name
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Country) return false

        if (name != other.name) return false
        if (code != other.code) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + code.hashCode()
        return result
    }

    companion object {
        fun fromCode(code: String?): Country? {
            try {
                // The first locale that passes validCountry and whose three-letter country code
                // equals the given code wins. No match returns null. isO3Country can throw for
                // some locales; any exception also yields null.
                val locale = Locale.getAvailableLocales().firstOrNull { locale -> validCountry(locale) && locale.isO3Country == code } ?: return null
                // displayCountry is localised to the device's default locale.
                return Country(locale.displayCountry, locale.isO3Country)
            } catch (e: Exception) {
                //no-op
            }
            return null
        }
    }
}
