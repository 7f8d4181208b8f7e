package com.bellefen.development.magnustrainer.screens.more.settings.editprofile

import com.bellefen.development.magnustrainer.infrastructure.Binder

/**
 * Everything the edit-profile screen shows, and whether it may be saved.
 */
class EditProfileModel(
        val editTextModel: EditTextModel = EditTextModel(),
        val countryGenderYearModel: CountryGenderYearModel = CountryGenderYearModel(),
        val imagePickerModel: ImagePickerModel = ImagePickerModel(),
        val validState: Binder<Boolean> = Binder(false)
)

/**
 * The profile as the screen shows it now; null while no gender is chosen, since a profile always
 * has one.
 */
fun EditProfileModel.toPersonalSettings(): PersonalSettings? {
    val gender = countryGenderYearModel.gender.get()?.gender ?: return null
    return PersonalSettings(
            editTextModel.email.get(),
            editTextModel.nickname.get(),
            countryGenderYearModel.country.get(),
            gender,
            countryGenderYearModel.birthYear.get())
}
