/*
 * Gives implementing screens shared handlers for picking country, birth year and gender, where
 * each handler writes one field of countryGenderYearModel and then calls evaluateValidState, which
 * the implementer supplies. Typed country text is matched against the model's countries off the
 * main thread with Anko doAsync. The selection, the filtered list and the validity check are then
 * updated on the UI thread, with the progress bar shown until that work is done.
 */
package com.bellefen.development.magnustrainer.screens.more.settings.editprofile

import android.app.Activity
import com.bellefen.development.magnustrainer.screens.IBaseUIContext
import com.bellefen.development.magnustrainer.screens.shared.INavBar
import com.bellefen.development.magnustrainer.screens.signup.Country
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

interface ICountryGenderYearFragment : IBaseUIContext, INavBar {

    val countryGenderYearModel: CountryGenderYearModel

    fun selectCountry(c: Country?) {
        countryGenderYearModel.country.set(c)
        evaluateValidState()
    }

    fun evaluateValidState()

    fun selectBirthYear(year: Int?) {
        countryGenderYearModel.birthYear.set(year)
        evaluateValidState()
    }

    fun selectGender(gender: GenderToString?) {
        countryGenderYearModel.gender.set(gender)
        evaluateValidState()
    }

    fun getActivity(): Activity?

    fun onCountryEditTextChanged(editText: String) {
        val model = countryGenderYearModel
        setProgressBarVisibility(true)
        model.doAsync {
            // Case-insensitive prefix match on each country's toString; empty text matches every
            // country.
            val countries = model.countries.filter { it.toString().startsWith(editText, true)}
            uiThread {
                setProgressBarVisibility(false)
                val currentCountry = model.country.get()
                when {
                    // With zero or one match, the selection becomes that match or null. With
                    // several matches, an existing selection is cleared only if it is not among
                    // them.
                    countries.size <= 1 -> model.country.set(countries.firstOrNull())
                    currentCountry !in countries -> model.country.set(null)
                }
                model.currentCountries.set(countries)
                evaluateValidState()
            }
        }
    }
}
