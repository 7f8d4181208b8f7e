/*
 * Reads products passed to an Activity as a JSON array in the "androidProducts" intent extra, and
 * looks up their ids or the product of a given type; the extra is parsed again on every call.
 */
@file:JvmName("AdHocProductKt")

package com.bellefen.development.magnustrainer.screens.pushmembership

import android.app.Activity

import com.google.gson.Gson

fun Activity.getAdHocAndroidProducts(): Array<AdHocProduct>? {
    val adHocPersonalizedProductJSON = intent.getStringExtra("androidProducts")
    // Malformed JSON makes Gson throw instead of returning null.
    return if (adHocPersonalizedProductJSON != null) Gson().fromJson(adHocPersonalizedProductJSON, Array<AdHocProduct>::class.java) else null
}

fun Activity.getAdHocAndroidProductsSkus(): List<String> {
    val adHocPersonalizedProducts = getAdHocAndroidProducts()

    // A missing extra gives an empty list.
    return adHocPersonalizedProducts?.map {
        it.productId
    } ?: arrayListOf<String>()
}

fun Array<AdHocProduct>?.getAdHocProductId(productType: String) : AdHocProduct? {
    if(this !== null)
    {
        // Only the first product of a matching type is returned.
        return this.firstOrNull {
            it.productType == productType
        }
    }

    return null
}
