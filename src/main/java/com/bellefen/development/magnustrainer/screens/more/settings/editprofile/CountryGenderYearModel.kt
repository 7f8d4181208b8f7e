/*
 * Holds the country, birth year and gender bindings for the profile form, each empty by default,
 * plus a country list built from the platform locales when the model is created.
 */
package com.bellefen.development.magnustrainer.screens.more.settings.editprofile

import com.bellefen.development.magnustrainer.infrastructure.Binder
import com.bellefen.development.magnustrainer.screens.signup.Country
import com.bellefen.development.magnustrainer.screens.signup.validCountry

import java.util.Locale

open class CountryGenderYearModel(
    val country: Binder<Country?> = Binder(null),
    val birthYear: Binder<Int?> = Binder(null),
    val gender: Binder<GenderToString?> = Binder(null)
) {
    
    /**
     * Locales are filtered by validCountry, mapped to display name and ISO3 code, passed through a
     * set, then sorted by name.
     */
    val countries : List<Country> = Locale.getAvailableLocales()
        .filter { validCountry(it) }
        .map { Country(it.displayCountry, it.isO3Country) }
        .toSet()
        .sortedBy { it.name }
    
    /**
     * Starts out holding the full sorted list.
     */
    val currentCountries = Binder<List<Country>>(countries)
}
