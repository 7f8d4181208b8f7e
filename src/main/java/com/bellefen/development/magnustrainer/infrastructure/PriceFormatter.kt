/*
 * Builds a price label for a billing period by appending that period's per-unit text, in upper
 * case, straight after the price.
 */
package com.bellefen.development.magnustrainer.infrastructure

import android.content.res.Resources
import com.bellefen.development.magnustrainer.R

enum class PriceFormatter(val divisor: Float?, val descriptionResource: Int, val perUnitStringResource: Int?) {
    Monthly(12f, R.string.MembershipMonthly, R.string.MembershipPerMonth),
    Yearly(1f, R.string.MembershipYearly, R.string.MembershipPerYear),
    Lifetime(null, R.string.MembershipLifetime, null);

    fun formatWithBillingPeriod(resources: Resources, nullablePrice: String?): String {
        // A null price still produces a label, using a placeholder.
        val price = nullablePrice ?: "--.--"

        // Lifetime has no per-unit resource, so its label is the bare price: "9.99" stays "9.99".
        // The other periods add no separator between the price and the upper-cased text.
        val string = perUnitStringResource?.let {
            resources.getString(it)
        } ?: ""
        return "$price" + string.toUpperCase()
    }
}
