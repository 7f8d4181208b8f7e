// Stands in for Google Play's in-app billing, which can't be had here, and answers unpaid.
package com.bellefen.development.magnustrainer.inappbilling

/**
 * A product the user owns. The stand-in only makes one when a test has switched it to paid.
 */
data class Purchase(
    val itemType: String,
    val sku: String,
    val token: String,
    val packageName: String
)
