/*
 * Holds the state of a membership screen: its navbar type, the optional yearly and lifetime SKUs,
 * and the binders that feed price text and discount buttons to views. The init block builds a
 * DiscountButton for each SKU that is present. tryUnbindAll then detaches view ids from whichever
 * binders exist.
 */
package com.bellefen.development.magnustrainer.screens.pushmembership

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.infrastructure.Binder
import com.bellefen.development.magnustrainer.screens.shared.NavBarType

data class PushMembershipModel(val navbarType: NavBarType, val skuYearly: String?, val skuLifetime: String?) {
    /**
     * Assigned only for screens without the discount buttons; tryUnbindAll skips it otherwise.
     */
    lateinit var priceStringMonthly: Binder<String?>

    var yearlyButtonModel: DiscountButton? = null
    var lifetimeButtonModel: DiscountButton? = null


    /**
     * For each id, unbinds the price binder only when it has been assigned, because reading an
     * unassigned lateinit throws. Each button is unbound only if it exists. An empty list does
     * nothing.
     */
    fun tryUnbindAll(viewIds: List<Int>) {
        viewIds.forEach { id ->
            if (::priceStringMonthly.isInitialized) priceStringMonthly.tryToUnbind(id)
            yearlyButtonModel?.tryToUnbind(id)
            lifetimeButtonModel?.tryToUnbind(id)
        }
    }

    /**
     * A null SKU leaves its button null, so every use must allow for a missing button. The two
     * buttons differ in SKU, title resource and final flag.
     */
    init {
        if (skuYearly != null) {
            yearlyButtonModel = DiscountButton(skuYearly, R.string.MembershipYearly, R.string.ModalDialogAlertOK, true)
        }
        if (skuLifetime != null) {
            lifetimeButtonModel = DiscountButton(skuLifetime, R.string.MembershipLifetime, R.string.ModalDialogAlertOK, false)
        }
    }

}
