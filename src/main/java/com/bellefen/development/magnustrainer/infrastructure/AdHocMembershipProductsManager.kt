/*
 * Keeps the latest SkuDetails and a price Binder for each SKU in a fixed list. refreshPrices reads
 * details from an Inventory and pushes each price into that SKU's Binder.
 */
package com.bellefen.development.magnustrainer.infrastructure

import com.bellefen.development.magnustrainer.inappbilling.Inventory
import com.bellefen.development.magnustrainer.inappbilling.SkuDetails

class AdHocMembershipProductsManager(adHocSkus: Iterable<String>) {
    val skus = adHocSkus.toList()

    /**
     * Every SKU has a Binder from the start, holding null, so views can bind before the first
     * refresh.
     */
    private val prices = skus.map { sku -> sku to Binder<String?>(null) }.toMap()
    private val skuDetails = skus.map { sku -> sku to null as SkuDetails? }.toMap().toMutableMap()

    private fun setSkuDetails(sd: SkuDetails) {
        skuDetails[sd.sku] = sd
        prices[sd.sku]?.set(sd.price)
    }

    fun refreshPrices(inventory: Inventory) {
        skus.forEach { sku ->
            try {
                val details = inventory.getSkuDetails(sku)
                setSkuDetails(details)
            } catch (ignore: Throwable) { }
        }
    }

    fun getPriceBinder(sku: String) = prices[sku]
    fun getSkuDetails(sku: String) = skuDetails[sku]
}
