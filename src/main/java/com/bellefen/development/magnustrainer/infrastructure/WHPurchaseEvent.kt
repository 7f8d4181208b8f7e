/*
 * Purchase record whose price stays a String, so no numeric conversion happens here.
 */
package com.bellefen.development.magnustrainer.infrastructure

data class WHPurchaseEvent(
    val sessionNumber: Int,
    val timeStamp: Long,
    val purchasedProductSku: String,
    val price: String
)
