/*
 * Collects optional gender, country and birth year during signup through a lazily built
 * CountryGenderYearModel that both the interface and PersonalDetailsUI use. newInstance stores the
 * earlier signup values as a PersonalDetailsParcel in the fragment arguments. save() reads that
 * parcel back, adds the model's current selections to a SignupParcel and navigates to
 * EmailListAgreementFragment. skip() clears the three selections and then calls save(), so the
 * next screen gets nulls for them.
 */
package com.bellefen.development.magnustrainer.screens.signup

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bellefen.development.magnustrainer.ParcelableClasses.PersonalDetailsParcel
import com.bellefen.development.magnustrainer.ParcelableClasses.SignupParcel
import com.bellefen.development.magnustrainer.screens.BaseFragment
import com.bellefen.development.magnustrainer.screens.Trans
import com.bellefen.development.magnustrainer.screens.more.settings.editprofile.CountryGenderYearModel
import com.bellefen.development.magnustrainer.screens.more.settings.editprofile.GenderToString
import com.bellefen.development.magnustrainer.screens.more.settings.editprofile.ICountryGenderYearFragment

import kotlin.TypeCastException

import org.jetbrains.anko.AnkoContext

/**
 * This view displays the question of user's gender, country and birth year, implements interface [ICountryGenderYearFragment]
 */
class PersonalDetailsFragment : BaseFragment(), ICountryGenderYearFragment {

    override val fragmentStateName get() = Trans.Login.id

    override val countryGenderYearModel: CountryGenderYearModel by lazy { CountryGenderYearModel() }

    /**
     * Created lazily so the UI receives the same model instance that countryGenderYearModel
     * exposes.
     */
    private val personalDetails by lazy { PersonalDetailsUI(countryGenderYearModel) }

    companion object {
        private var PARCEL_KEY = "data"
        fun newInstance(email: String, nickname: String, password: String, imageUri: Uri?): PersonalDetailsFragment {
            val fragment = PersonalDetailsFragment()
            fragment.arguments = Bundle()
            fragment.arguments?.let {
                // save() reads this entry back under the same PARCEL_KEY and throws if it is
                // missing.
                it.putParcelable(PARCEL_KEY, PersonalDetailsParcel(email, nickname, password, imageUri))
            }
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return personalDetails.createView(AnkoContext.create(requireActivity(), this))
    }

    fun save() {
        // A missing parcel throws TypeCastException instead of going on with null signup values.
        val parcel = arguments?.getParcelable<PersonalDetailsParcel>(PARCEL_KEY)
                ?: throw TypeCastException("null cannot be cast to non-null type com.bellefen.development.magnustrainer.ParcelableClasses.PersonalDetailsParcel")
        navigate(EmailListAgreementFragment.newInstance(SignupParcel(parcel.email, parcel.nickname, parcel.password, parcel.imageUri,
                genderCode = countryGenderYearModel.gender.get()?.gender?.name,
                countryCode = countryGenderYearModel.country.get()?.code,
                birthYear = countryGenderYearModel.birthYear.get())))
    }

    fun skip() {
        // The fields are cleared before save() so that no earlier pick is sent on.
        countryGenderYearModel.country.set(null)
        countryGenderYearModel.gender.set(null)
        countryGenderYearModel.birthYear.set(null)
        save()
    }

    /**
     * No validation is done here, so save() runs with any selection.
     */
    override fun evaluateValidState() = Unit
}
