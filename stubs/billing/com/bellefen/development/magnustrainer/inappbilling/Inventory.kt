// Stands in for Google Play's in-app billing, which can't be had here, and answers unpaid.
package com.bellefen.development.magnustrainer.inappbilling

/**
 * What a query found: the details of the products asked about and the purchases the user owns.
 */
class Inventory(private val skuDetails: Map<String, SkuDetails>, private val purchases: Map<String, Purchase>) {

    /**
     * Throws NoSuchElementException for a product the query did not ask about; check hasDetails.
     */
    fun getSkuDetails(sku: String): SkuDetails = skuDetails.getValue(sku)

    fun hasDetails(sku: String): Boolean = skuDetails.containsKey(sku)

    /**
     * Throws NoSuchElementException for a product the user doesn't own; check hasPurchase.
     */
    fun getPurchase(sku: String): Purchase = purchases.getValue(sku)

    fun hasPurchase(sku: String): Boolean = purchases.containsKey(sku)

    val allOwnedSkus: List<String> get() = purchases.keys.toList()
}
