/*
 * Describes a discounted product button by sku, name and discount text resources, and parenthesis
 * style of the normal price.
 */
package com.bellefen.development.magnustrainer.screens.pushmembership

import com.bellefen.development.magnustrainer.infrastructure.Binder

data class DiscountButton(val sku: String,
                     val productNameResource: Int,
                     val discountTextResource: Int,
                     val useParenthesesAroundNormalPrice: Boolean) {
    /**
     * Both binders must be assigned before tryToUnbind, or Kotlin throws; they stay outside
     * data-class equality.
     */
    lateinit var priceStringDiscount: Binder<String?>
    lateinit var priceStringNormal: Binder<String?>
    fun tryToUnbind(id: Int) {
        tryToUnbind(priceStringDiscount, id)
        tryToUnbind(priceStringNormal, id)
    }
}
