// Stands in for Google Play's in-app billing, which can't be had here, and answers unpaid.
package com.bellefen.development.magnustrainer.inappbilling

/**
 * A product as the store lists it. type is "inapp" or "subs"; price is the display string of
 * priceAmountMicros in priceCurrencyCode.
 */
data class SkuDetails(
    val type: String,
    val sku: String,
    val price: String,
    val priceAmountMicros: Long,
    val priceCurrencyCode: String
)
