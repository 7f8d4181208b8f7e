package com.bellefen.development.magnustrainer.screens.specialoffer

import com.bellefen.development.magnustrainer.infrastructure.Binder
import com.bellefen.development.magnustrainer.screens.more.settings.editprofile.TextValidationResult

/**
 * The code typed so far, what is known of it, and whether it may be sent.
 */
class SpecialOfferModel(val specialOfferType: SpecialOfferType) {
    val code = Binder("")
    val status = Binder(TextValidationResult.WAITING)
    val buttonActive = Binder(false)
}
