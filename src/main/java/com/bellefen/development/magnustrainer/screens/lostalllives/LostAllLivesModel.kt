package com.bellefen.development.magnustrainer.screens.lostalllives

import com.bellefen.development.magnustrainer.infrastructure.Binder

/**
 * What the lost-all-lives screen shows: whether a refill was bought, the refill button's lines and
 * the membership button's price line. The prices stay empty until the billing service names them.
 */
class LostAllLivesModel {
    val refillWasPurchased = Binder(false)
    val livesTitle = Binder("")
    val livesSubtitle = Binder("")
    val membersPriceString = Binder("")

    var refillLivesPrice = ""
    var membershipPrice = ""

    /**
     * Drops every binding the screen's views made, so the model keeps none of them alive.
     */
    fun unbind() {
        refillWasPurchased.unBindAll()
        livesTitle.unBindAll()
        livesSubtitle.unBindAll()
        membersPriceString.unBindAll()
    }
}
