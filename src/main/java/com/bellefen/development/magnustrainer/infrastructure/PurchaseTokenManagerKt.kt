/*
 * Helpers that turn PurchaseEvent objects into map entries and server JSON, and build them from a
 * billing Purchase.
 */
@file:JvmName("PurchaseTokenManagerKt")

package com.bellefen.development.magnustrainer.infrastructure

import com.github.salomonbrys.kotson.jsonObject
import com.google.gson.JsonObject
import com.bellefen.development.magnustrainer.inappbilling.Purchase
import com.bellefen.development.magnustrainer.nullIfEmpty

/**
 * Keys each event by its token, matching the map in PurchaseTokenManager.
 */
fun convertToMapEntry(it: PurchaseEvent) = it.token to it

fun convertToPurchaseToken(it: Map.Entry<String, PurchaseEvent>) = it.value

fun PurchaseEvent.toJsonObject(): JsonObject {
  return jsonObject(
      "token" to token,
      "sku" to sku,
      "productType" to productType.nullIfEmpty(),
      "packageName" to packageName,
      "appsflyer_id" to appsflyer_id,
      "advertisingId" to advertisingId.nullIfEmpty(),
      "userId" to userId.nullIfEmpty(),
      "priceCurrencyCode" to priceCurrencyCode,
      "priceAmountMicros" to priceAmountMicros
  )
}

/**
 * Missing ids and a missing price become empty strings, and a missing currency code becomes "XXX".
 * New events start unsubmitted.
 */
fun newPurchaseEvent(p: Purchase, appsflyer_id: String,
                     advertisingId: String?, userId: String?, priceCurrencyCode: String?,
                     priceAmountMicros: String?) = PurchaseEvent(
    p.token,
    p.sku,
    p.itemType,
    p.packageName,
    appsflyer_id,
    advertisingId ?: "",
    userId ?: "",
    false,
    priceCurrencyCode ?: "XXX",
    priceAmountMicros ?: "")
