// Stands in for Google Play's in-app billing, which can't be had here, and answers unpaid.
package com.bellefen.development.magnustrainer.inappbilling

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import java.util.Locale
import java.util.UUID

/**
 * Set-up succeeds; a query lists every product asked about at a placeholder price and finds no
 * purchase; a purchase flow ends as if the user cancelled. Results come later on the main thread,
 * as the store's do. The key is kept unused: nothing here checks a signature.
 */
@Suppress("UNUSED_PARAMETER")
class IabHelper(context: Context, base64PublicKey: String) {

    private val handler = Handler(Looper.getMainLooper())

    fun startSetup(listener: OnIabSetupFinishedListener) {
        handler.post { listener.onIabSetupFinished(IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful.")) }
    }

    /**
     * A SKU asked for in both lists is listed as a subscription.
     */
    fun queryInventoryAsync(querySkuDetails: Boolean, moreItemSkus: List<String>?, moreSubsSkus: List<String>?,
                            listener: QueryInventoryFinishedListener) {
        val details = LinkedHashMap<String, SkuDetails>()
        if (querySkuDetails) {
            moreItemSkus?.forEach { details[it] = placeholderDetails(ITEM_TYPE_INAPP, it) }
            moreSubsSkus?.forEach { details[it] = placeholderDetails(ITEM_TYPE_SUBS, it) }
        }
        val inventory = Inventory(details, LinkedHashMap(ownedPurchases))
        handler.post { listener.onQueryInventoryFinished(IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory) }
    }

    fun launchPurchaseFlow(act: Activity, sku: String, itemType: String, oldSkus: List<String>?, requestCode: Int,
                           listener: OnIabPurchaseFinishedListener, extraData: String) {
        if (!paid) {
            handler.post { listener.onIabPurchaseFinished(IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null) }
            return
        }
        val purchase = Purchase(itemType, sku, UUID.randomUUID().toString(), act.packageName)
        ownedPurchases[sku] = purchase
        handler.post { listener.onIabPurchaseFinished(IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase) }
    }

    fun consumeAsync(purchase: Purchase, listener: OnConsumeFinishedListener) {
        ownedPurchases.remove(purchase.sku)
        handler.post { listener.onConsumeFinished(purchase, IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku ${purchase.sku}")) }
    }

    /**
     * The stand-in starts no purchase screen, so no activity result is its own.
     */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean = false

    fun disposeWhenFinished() {}

    private fun placeholderDetails(itemType: String, sku: String): SkuDetails {
        val micros = when {
            sku.contains("lifetime") -> 99_990_000L
            sku.contains("yearly") -> 59_990_000L
            itemType == ITEM_TYPE_SUBS -> 9_990_000L
            else -> 1_990_000L
        }
        return SkuDetails(itemType, sku, String.format(Locale.US, "$%.2f", micros / 1_000_000.0), micros, "USD")
    }

    interface OnIabSetupFinishedListener {
        fun onIabSetupFinished(result: IabResult)
    }

    interface QueryInventoryFinishedListener {
        fun onQueryInventoryFinished(result: IabResult, inventory: Inventory?)
    }

    interface OnIabPurchaseFinishedListener {
        fun onIabPurchaseFinished(result: IabResult?, purchase: Purchase?)
    }

    interface OnConsumeFinishedListener {
        fun onConsumeFinished(purchase: Purchase?, result: IabResult)
    }

    class IabAsyncInProgressException(message: String) : Exception(message)

    companion object {
        const val BILLING_RESPONSE_RESULT_OK = 0
        const val BILLING_RESPONSE_RESULT_USER_CANCELED = 1
        const val BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3
        const val IABHELPER_USER_CANCELLED = -1005

        private const val ITEM_TYPE_INAPP = "inapp"
        private const val ITEM_TYPE_SUBS = "subs"

        /**
         * Only test code sets this: then a purchase flow ends bought and the purchase stays owned
         * until consumed. Main code never sets it, so the app is always unpaid.
         */
        @JvmStatic
        var paid = false

        /**
         * The purchases the user owns, by SKU. Empty unless a test set paid and bought, or put one in.
         */
        @JvmStatic
        val ownedPurchases = LinkedHashMap<String, Purchase>()

        fun getResponseDesc(code: Int): String = when (code) {
            BILLING_RESPONSE_RESULT_OK -> "OK"
            BILLING_RESPONSE_RESULT_USER_CANCELED -> "User Canceled"
            BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE -> "Billing Unavailable"
            IABHELPER_USER_CANCELLED -> "User cancelled"
            else -> "Unknown response code $code"
        }
    }
}
