/*
 * Records one purchase keyed by its token, with submitted starting false and priceAmountMicros
 * held as text.
 */
package com.bellefen.development.magnustrainer.infrastructure

/**
 * All parameters have defaults, so Kotlin also generates a no-argument constructor.
 */
class PurchaseEvent(
        @PrimaryKey
        var token: String = "",
        var sku: String = "",
        var productType: String = "",
        var packageName: String = "",
        var appsflyer_id: String = "",
        var advertisingId: String = "",
        var userId: String = "",
        var submitted: Boolean = false,
        var priceCurrencyCode: String = "",
        var priceAmountMicros: String = ""
)
