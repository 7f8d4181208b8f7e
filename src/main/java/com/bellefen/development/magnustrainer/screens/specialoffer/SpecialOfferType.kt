package com.bellefen.development.magnustrainer.screens.specialoffer

import com.bellefen.development.magnustrainer.R

/**
 * The codes the special offer screen redeems: a school licence, or a trial code (verizon,
 * promocode, or one whose kind the server tells: unknown). The constant's name is what Branch
 * links carry and what TrialTokenService sends, so renaming one changes both.
 */
enum class SpecialOfferType(
        val titleResource: Int,
        val hintResource: Int,
        val buttonResource: Int,
        val invalidFormatResource: Int,
        val codeInvalidResource: Int,
        val disclamerResource: Int?
) {
    schoollicense(R.string.SchoolLicenseActivationTitle, R.string.SpecialOfferSchoolLicenseHint, R.string.SpecialOfferActivateButton,
            R.string.SpecialOfferInvalidFormat, R.string.SpecialOfferSchoolLicenseInvalid, null),
    verizon(R.string.VerizonCodeActivationTitle, R.string.SpecialOfferTrialCodeHint, R.string.SpecialOfferActivateButton,
            R.string.SpecialOfferInvalidFormat, R.string.SpecialOfferTrialCodeInvalid, R.string.MembershipDisclaimerMedium),
    promocode(R.string.VerizonCodeActivationTitle, R.string.SpecialOfferTrialCodeHint, R.string.SpecialOfferActivateButton,
            R.string.SpecialOfferInvalidFormat, R.string.SpecialOfferTrialCodeInvalid, R.string.MembershipDisclaimerMedium),
    unknown(R.string.VerizonCodeActivationTitle, R.string.SpecialOfferTrialCodeHint, R.string.SpecialOfferActivateButton,
            R.string.SpecialOfferInvalidFormat, R.string.SpecialOfferTrialCodeInvalid, R.string.MembershipDisclaimerMedium)
}
