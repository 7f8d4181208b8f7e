/*
 * Wraps the in-app billing helper so screens built on this activity can query owned products, show
 * prices and buy memberships, lives and ad hoc products. Each public entry point records an
 * initial caller, checks connectivity, then lazily creates one IabHelper in mHelper. Setting that
 * helper up starts an inventory query, which refreshes the cached SkuDetails, price binders, owned
 * membership SKUs and the session's membership type. Purchase and consumption results go through
 * listener objects that map billing results to JanHelgeResponseCode, pass them to the caller's
 * callback and to writeLogMessage. The helper is disposed on state save, on destroy and on
 * restorePurchases, and is rebuilt on next use.
 */
package com.bellefen.development.magnustrainer.infrastructure

import android.content.Intent
import android.os.Bundle
import android.os.PersistableBundle
import android.os.RemoteException

import com.appsflyer.AFInAppEventType
import com.appsflyer.AppsFlyerLib
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.bellefen.development.magnustrainer.Ln
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.extensions.StringXORer
import com.bellefen.development.magnustrainer.inappbilling.IabHelper
import com.bellefen.development.magnustrainer.inappbilling.IabResult
import com.bellefen.development.magnustrainer.inappbilling.Inventory
import com.bellefen.development.magnustrainer.inappbilling.Purchase
import com.bellefen.development.magnustrainer.inappbilling.SkuDetails
import com.bellefen.development.magnustrainer.models.MembershipType
import com.bellefen.development.magnustrainer.screens.BaseActivity
import com.bellefen.development.magnustrainer.screens.noInternetAlert
import com.bellefen.development.magnustrainer.screens.purchasesNotEnabled
import com.bellefen.development.magnustrainer.screens.somethingWentWrongAlert
import com.bellefen.development.magnustrainer.screens.main.MainActivity
import com.bellefen.development.magnustrainer.screens.pushmembership.getAdHocAndroidProductsSkus
import com.bellefen.development.magnustrainer.services.UserService
import com.bellefen.development.magnustrainer.services.datamodels.SubscriptionInformationBody

import javax.inject.Inject
import javax.inject.Named

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * Subclasses get billing by extending this activity, and the billing helper's lifetime follows the
 * activity lifecycle hooks below.
 */
abstract class JanHelge : BaseActivity() {
    /**
     * Label of the most recent entry point or lifecycle hook, overwritten on each call. It is read
     * only by writeLogMessage, so when operations overlap it shows the latest caller, not
     * necessarily the one whose result is being logged.
     */
    private var initialCaller: String? = null

    @Transient
    @Inject @field:Named("lives") lateinit var lives: Lives

    @Inject @field:Named("sessionTracker") lateinit var sessionTracker: SessionTracker

    @Inject @field:Named("purchaseTokenManager") lateinit var purchaseTokenManager: PurchaseTokenManager

    private lateinit var adHocMembershipProductsManager: AdHocMembershipProductsManager

    /**
     * Assigned as soon as a helper is constructed, before its asynchronous setup reports back, and
     * set to null by disposeIabHelper. instantiateHelperIfNull treats any non-null value as ready
     * to use.
     */
    private var mHelper: IabHelper? = null

    private val TAG: String = "JanHelge"
    private val BUNDLE_KEY: String = "JAN_HELGE_DATA"
    private val REQUEST_CODE = 10001

    private val GooglePlayAvailabilityRequestCode = 2404

    /**
     * Decoded once per activity instance with StringXORer and passed as the second constructor
     * argument to every IabHelper created in instantiateHelperIfNull.
     */
    private val key = StringXORer().decode("FwQlKRAwFzYkEiojOCAqCA8VBjE7ZCAJDRsACxkGay0MBwMwFAw7CikVBA4wXDg5ERoKLlcuJDE1ZBcvDRQdRQ07KQIjMyMOGRAoByxZDgdzOxMpTiAJGhIJDAtTRBseMGA/dDIZEgEiFX4ePnsvCBdUCU4oPD0dEQQTNWtZGBQDTApEYzxAHxMJDyMXLi0aFiNrIwk4ex4xFjktAzhbIxceLBY7IjlVDyMkLho5eGcpThELXw4RCREGHDRdAiNrX1BTCBI8NVsiAm0gIzs3KCUBC3wNHQEOJQccBRgmejJxFkotW0grIy99Ins2LREPEQZhIQMwMis+GxxhYXN1F2QdKjdYMiY8ED5iAnIHODV4W1kFFikOVw8XRDwjKgQYU0Urej99QRVSFxNjVycANicdNhA8UjIwAxQaHCgZFwQyE3sWBwgCCS1GAyg1YjYLOxkCARMSXDllAyIJLXoiPRwNHVYNMz0qdxA5GHpRNEQlIg41BCUTPH58DUwjTgQ1EyQvEjIfOXE=")


    /**
     * Keyed by regular ProductIdentifier and filled by refreshPrices. Entries are only added or
     * replaced, never removed, so pricesAreAvailable stays true once any inventory query returned
     * details.
     */
    private val skuDetails: LinkedHashMap<ProductIdentifier, SkuDetails> = LinkedHashMap<ProductIdentifier, SkuDetails>()

    private val helper: IabHelper? get() = mHelper

    /**
     * Holds one Binder per ProductIdentifier value, created up front with null so the UI can bind
     * before prices arrive. Because the map covers every enum value, getPriceBinder never returns
     * null for a regular product.
     */
    private val pricesForRegularProducts = ProductIdentifier.values()
        .map { it to Binder<String?>(null) }
        .toMap()


    /**
     * Every owned SKU whose id contains "membership" in any letter case, taken from the last
     * successful inventory query. It is sent as the old SKUs when launching a non-consumable
     * purchase.
     */
    private var ownedMembershipSkus: List<String> = emptyList()

    val membershipSkus: List<String> get() = ownedMembershipSkus

    fun getAdHocMembershipBinder(sku: String): Binder<String?>? {
        return adHocMembershipProductsManager.getPriceBinder(sku)
    }

    fun getAdHocSkuDetails(sku: String): SkuDetails? {
        return adHocMembershipProductsManager.getSkuDetails(sku)
    }

    fun getPrice(key: ProductIdentifier): String? = skuDetails[key]?.price

    /**
     * Resolves the membership type to its latest product and returns the display price together
     * with priceAmountMicros. Returns null until an inventory query has cached that product's
     * details.
     */
    fun getPrice(key: MembershipType): Pair<String, Long>? {
        val details: SkuDetails? = skuDetails[ProductIdentifier.getLatest(key)]
        return details?.let { Pair(it.price, it.priceAmountMicros) }
    }

    private fun getCurrency(key: ProductIdentifier): String? = skuDetails[key]?.priceCurrencyCode


    fun getPriceString(key: MembershipType): String {
        val price = getPrice(key)
        return formatPrice(price?.first)
    }

    fun getPriceString(key: ProductIdentifier): String {
        return formatPrice(getPrice(key))
    }

    /**
     * Fills the MembershipLabelPerMonth string resource with the price. A null price (details not
     * loaded yet) gives an empty string instead of a half-filled label.
     */
    private fun formatPrice(price: String?): String {
        price?.let {
            return String.format(getString(R.string.MembershipLabelPerMonth), price)
        }
        return ""
    }

    fun getPriceBinder(pi: ProductIdentifier): Binder<String?>? = pricesForRegularProducts[pi]

    fun pricesAreAvailable(): Boolean = skuDetails.isNotEmpty()


    /**
     * Always buys the newest product for the membership type, so older membership SKUs are never
     * offered through this path.
     */
    fun buyMembership(membershipType: MembershipType, callback: ((JanHelgeResponseCode) -> Unit)) =
        buyItem(membershipType.latest, callback)


    /**
     * The callback can receive more than one code in turn, for example PURCHASE_AWAITING from
     * makePurchase followed by the final result from the purchase listener.
     */
    fun buyItem(pi: ProductIdentifier, callback: ((JanHelgeResponseCode) -> Unit)) {
        initialCaller = "buyItem"
        executeActionIfConnectedAndTheAccountantIsSetup(callback, { accountant, userCallback, _ -> makePurchase(accountant, pi, userCallback) })
    }

    fun buyItem(adHocProductIdentifier: AdHocProductIdentifier, callback: ((JanHelgeResponseCode) -> Unit)) {
        initialCaller = "buyItem ad hoc"
        executeActionIfConnectedAndTheAccountantIsSetup(callback, { accountant, userCallback, _ -> makePurchase(accountant, adHocProductIdentifier, userCallback) })
    }


    /**
     * Disposing first makes the next step build a new helper. Its setup success then runs a full
     * inventory query, which reloads owned purchases and membership state.
     */
    fun restorePurchases(callback: ((JanHelgeResponseCode) -> Unit)) {
        initialCaller = "restorePurchases"
        disposeIabHelper()
        queryInventory(callback)
    }


    /**
     * The action is a no-op that passes the setup code through. The inventory fetch itself happens
     * during a fresh helper's setup; with a live helper the callback just receives
     * HELPER_SETUP_SUCCESSFULLY. userCaresAboutResponse = false only suppresses the no-internet
     * alert, and the callback still gets NO_INTERNET.
     */
    fun queryInventory(callback: ((JanHelgeResponseCode) -> Unit), userCaresAboutResponse: Boolean = true) {
        executeActionIfConnectedAndTheAccountantIsSetup(callback,
            { _, _, responseCode ->
                //no-op
                responseCode
            },
            userCaresAboutResponse)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        purchaseTokenManager.startListening()
        // The ad hoc manager must exist before the helper is created below, because the inventory
        // query and refreshPrices both read its SKUs.
        initializeAdHocMembershipProductsManager()

        TrainerApp.graph.inject(this)
        initialCaller = "onCreate"
        // Creates the helper eagerly with empty callbacks, so setup and the first inventory query
        // start as soon as the screen opens.
        instantiateHelperIfNull(userFeedbackCallback = {}, iabAction = {})
    }

    private fun initializeAdHocMembershipProductsManager() {
        val adHocAndroidProductsSkus = getAdHocAndroidProductsSkus()
        adHocMembershipProductsManager = AdHocMembershipProductsManager(adHocAndroidProductsSkus)
    }


    /**
     * onSaveInstanceState disposed the helper, so restoring state builds a new one and re-queries
     * the inventory.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
        initialCaller = "onRestoreInstanceState"
        instantiateHelperIfNull(userFeedbackCallback = {}, iabAction = {})
    }


    /**
     * Dropping the helper here releases the billing service connection while state is saved. The
     * next lifecycle hook or billing call creates a fresh one.
     */
    override fun onSaveInstanceState(outState: Bundle?, outPersistentState: PersistableBundle?) {
        super.onSaveInstanceState(outState, outPersistentState)
        disposeIabHelper()
    }


    override fun onDestroy() {
        super.onDestroy()
        disposeIabHelper()
    }


    /**
     * The purchase flow reports back through this callback. When a helper exists, the result goes
     * to handleActivityResult, which completes the flow started with REQUEST_CODE and fires the
     * purchase listener.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        instantiateHelperIfNull(
            userFeedbackCallback = {},
            iabAction = { helper?.handleActivityResult(requestCode, resultCode, data) })
    }


    private fun disposeIabHelper() {
        try {
            mHelper?.disposeWhenFinished()
            Ln.i(TAG, "Dismissing accountant. Bye bye!")
        } catch (e: IllegalArgumentException) {
            //If the helper is dead, then it will throw, but we promise to make it dead anyway, so let's continue.
        }
        // Cleared even when disposal threw, so the next call always starts from a new helper.
        mHelper = null
    }


    /**
     * Runs iabAction at once when a helper exists. Otherwise it creates one and starts
     * asynchronous setup, and every outcome of that setup is reported through userFeedbackCallback
     * or the inventory query.
     */
    private fun instantiateHelperIfNull(userFeedbackCallback: (JanHelgeResponseCode) -> Unit, iabAction: (JanHelgeResponseCode) -> Unit) {
        if (mHelper != null) {
            iabAction(JanHelgeResponseCode.HELPER_SETUP_SUCCESSFULLY)
        } else {
            val helper = IabHelper(context, key)
            mHelper = helper
            helper.startSetup(object : IabHelper.OnIabSetupFinishedListener {
                override fun onIabSetupFinished(result: IabResult) {
                    // The helper may have been disposed while setup was running, for example by
                    // onDestroy, so a null field is reported as HELPER_IS_NULL rather than using a
                    // stale helper.
                    if (mHelper == null) {
                        userFeedbackCallback(JanHelgeResponseCode.HELPER_IS_NULL)
                    } else if (result.isSuccess) {
                        Ln.i(TAG, "Setup successful. Querying inventory.")
                        queryInventory(helper, userFeedbackCallback, iabAction)
                    } else {
                        // A failed setup is disposed so the next call retries from scratch. The
                        // billing-unavailable response gets its own code, and any other failure
                        // maps to ERROR_SETTING_UP_IAB_HELPER.
                        disposeIabHelper()
                        val code: JanHelgeResponseCode =
                            if (result.response == IabHelper.BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE)
                                JanHelgeResponseCode.BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE
                            else
                                JanHelgeResponseCode.ERROR_SETTING_UP_IAB_HELPER

                        userFeedbackCallback(code)
                    }
                }
            })
        }
    }


    /**
     * Requests details for every regular product ID plus the ad hoc SKUs, which are appended to
     * both the item and subscription lists. The callback gets INVENTORY_AWAITING straight away,
     * and the final result arrives through mQueryFinishedListener.
     */
    private fun queryInventory(helper: IabHelper, callback: (JanHelgeResponseCode) -> Unit, iabAction: (JanHelgeResponseCode) -> Unit) {
        var response: JanHelgeResponseCode
        try {
            val adHocMembershipProductIdentifiers = adHocMembershipProductsManager.skus
            helper.queryInventoryAsync(
                true,
                ProductIdentifier.getProductIDs() + adHocMembershipProductIdentifiers,
                ProductIdentifier.getSubscriptionIds() + adHocMembershipProductIdentifiers,
                mQueryFinishedListener(callback, iabAction)
            )
            response = JanHelgeResponseCode.INVENTORY_AWAITING
        } catch (e: IabHelper.IabAsyncInProgressException) {
            Ln.e(TAG, "Error while querying the inventory. Another async operation in progress.")
            tracker.logException(Tracking.ExceptionKey.janHelgeError, false, Throwable("Error while querying the inventory. Another async operation in progress."))
            // IabHelper allows one asynchronous operation at a time, so a query started during a
            // purchase or consumption lands here.
            response = JanHelgeResponseCode.IAB_ASYNC_IN_PROGRESS_EXCEPTION
        }

        callback(response)
        writeLogMessage(response)
    }


    // Listener that's called when we finish querying the items and subscriptions we own
    private fun mQueryFinishedListener(userResponseCallback: ((JanHelgeResponseCode) -> Unit), iabAction: (JanHelgeResponseCode) -> Unit) = object : IabHelper.QueryInventoryFinishedListener {
        // A failed result and a null inventory are treated the same. Only a usable inventory
        // updates purchases, prices and membership state.
        override fun onQueryInventoryFinished(result: IabResult, inventory: Inventory?) {
            val response: JanHelgeResponseCode
            if (result.isFailure || inventory == null) {
                response = JanHelgeResponseCode.INVENTORY_FAILURE
            } else {
                addPurchasesToPurchaseTokenManager(inventory)
                refreshPrices(inventory)
                ownedMembershipSkus = membershipSkus(inventory)

                val ownedMemberships = ownedStandardMemberships(inventory)
                severalMembershipsCheck(ownedMemberships)

                // A standard membership wins, and if several are owned, the first in
                // getTrainerMemberProductIdentifiers order is used. Otherwise any owned ad hoc
                // membership SKU gives MEMBER, and owning nothing gives NONE.
                val membership = ownedMemberships.firstOrNull() ?: if (hasAdHocMembership(inventory)) MembershipType.MEMBER else MembershipType.NONE

                // A non-member who cannot play and still owns an unconsumed lives purchase has it
                // consumed now. Lives are refilled only if the consumption reports
                // CONSUMPTION_SUCCESS.
                if (membership == MembershipType.NONE && !lives.canPlay) {
                    tryCatchConsumeAsync(
                        inventory,
                        ProductIdentifier.LIVES.sku,
                        callback = activateProductIfSuccessfulConsumption(iabAction, lives::refillLives)
                    )
                }

                // Runs on every successful query, so membership is also set back to NONE when
                // nothing is owned any more.
                updateMembershipInfo(membership)
                response = JanHelgeResponseCode.INVENTORY_SUCCESS
            }

            userResponseCallback(response)
            writeLogMessage(response, result = result)
        }
    }

    /**
     * Only products that returned details are touched. The cached details are replaced, and the
     * binder gets a formatted price only for membership products whose type has a priceFormatter;
     * other products with details get their binder set to null.
     */
    private fun refreshPrices(inventory: Inventory) {
        ProductIdentifier.values().forEach {
            val skuDetails = inventory.getSkuDetails(it.sku)
            if (skuDetails != null) {

                this.skuDetails.put(it, skuDetails)

                val membershipType = it.membershipType
                val priceFormatter = membershipType?.priceFormatter
                var formattedPrice: String? = null
                if (membershipType != null && priceFormatter != null) {
                    val resources = resources
                    formattedPrice = priceFormatter.formatWithBillingPeriod(resources, skuDetails.price)
                }
                pricesForRegularProducts[it]?.set(formattedPrice)
            }
        }

        // Ad hoc product prices live in the separate manager and are refreshed from the same
        // inventory.
        adHocMembershipProductsManager.refreshPrices(inventory)
    }

    /**
     * Only reports the case; the caller still picks the first membership in the list.
     */
    private fun severalMembershipsCheck(ownedMemberships: List<MembershipType>) {
        if (ownedMemberships.size > 1) {
            val message = "User owns several memberships: $ownedMemberships"
            tracker.logException(Tracking.ExceptionKey.janHelgeError, false, Throwable(message))
            Ln.w(TAG, message)
        }
    }

    /**
     * Consumables pass null old SKUs. Non-consumables pass the currently owned membership SKUs so
     * the store can treat the purchase as a replacement of existing subscriptions. A launched flow
     * returns PURCHASE_AWAITING, and the real outcome comes later via mPurchaseFinishedListener.
     */
    private fun makePurchase(helper: IabHelper, pi: ProductIdentifier, userResponseCallback: ((JanHelgeResponseCode) -> Unit)): JanHelgeResponseCode {
        val sku: String = pi.sku
        val type = pi.type
        val developerPayload: String = generateDeveloperPayload()
        val oldSkus = if (pi.consume) null else ownedMembershipSkus

        var response: JanHelgeResponseCode
        try {
            helper.launchPurchaseFlow(this, sku, type, oldSkus, REQUEST_CODE, mPurchaseFinishedListener(userResponseCallback), developerPayload)
            response = JanHelgeResponseCode.PURCHASE_AWAITING
        } catch (e: RemoteException) {
            tracker.logException(Tracking.ExceptionKey.janHelgeError, false, e)
            response = JanHelgeResponseCode.PURCHASE_LAUNCH_ERROR
        } catch (e: IabHelper.IabAsyncInProgressException) {
            tracker.logException(Tracking.ExceptionKey.janHelgeError, false, Throwable(e))
            response = JanHelgeResponseCode.IAB_ASYNC_IN_PROGRESS_EXCEPTION
        } catch (e: Throwable) {
            tracker.logException(Tracking.ExceptionKey.janHelgeError, false, e)
            response = JanHelgeResponseCode.PURCHASE_LAUNCH_ERROR
        }
        return response
    }

    /**
     * Same launch and error mapping as the regular overload, but the SKU, type and consumable flag
     * come from the ad hoc identifier.
     */
    private fun makePurchase(helper: IabHelper, adHocProductIdentifier: AdHocProductIdentifier, userResponseCallback: ((JanHelgeResponseCode) -> Unit)): JanHelgeResponseCode {
        val sku: String = adHocProductIdentifier.sku
        val type = adHocProductIdentifier.type
        val developerPayload: String = generateDeveloperPayload()
        val oldSkus = if (adHocProductIdentifier.consume) null else ownedMembershipSkus

        var response: JanHelgeResponseCode
        try {
            helper.launchPurchaseFlow(this, sku, type, oldSkus, REQUEST_CODE, mPurchaseFinishedListener(userResponseCallback), developerPayload)
            response = JanHelgeResponseCode.PURCHASE_AWAITING
        } catch (e: RemoteException) {
            tracker.logException(Tracking.ExceptionKey.janHelgeError, false, e)
            response = JanHelgeResponseCode.PURCHASE_LAUNCH_ERROR
        } catch (e: IabHelper.IabAsyncInProgressException) {
            tracker.logException(Tracking.ExceptionKey.janHelgeError, false, Throwable(e))
            response = JanHelgeResponseCode.IAB_ASYNC_IN_PROGRESS_EXCEPTION
        } catch (e: Throwable) {
            tracker.logException(Tracking.ExceptionKey.janHelgeError, false, e)
            response = JanHelgeResponseCode.PURCHASE_LAUNCH_ERROR
        }
        return response
    }

    /**
     * Offline calls stop here, and the alert shows only when userCaresAboutResponse is true.
     * Otherwise the helper is obtained, and the value returned by iabAction is both sent to the
     * callback and logged.
     */
    private fun executeActionIfConnectedAndTheAccountantIsSetup(callback: (JanHelgeResponseCode) -> Unit, iabAction: (IabHelper, callback: (JanHelgeResponseCode) -> Unit, response: JanHelgeResponseCode) -> JanHelgeResponseCode, userCaresAboutResponse: Boolean = true) {
        if (!NetworkReachability.isConnected(this)) {
            if (userCaresAboutResponse) {
                noInternetAlert()
            }
            callback(JanHelgeResponseCode.NO_INTERNET)
            return
        }

        instantiateHelperIfNull(userFeedbackCallback = callback, iabAction =
        { resultOfInitialization ->
            val response: JanHelgeResponseCode
            val helper = this@JanHelge.helper
            if (helper == null) {
                // With no helper, the initialization result is passed on unchanged. Only the
                // billing-unavailable case also shows the purchases-disabled alert.
                response = resultOfInitialization
                if (resultOfInitialization == JanHelgeResponseCode.BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE) {
                    purchasesNotEnabled()
                }
            } else {
                response = iabAction(helper, callback, resultOfInitialization)
            }

            callback(response)
            writeLogMessage(response)
        }
        )
    }

    private fun purchaseErrorAlert() {
        somethingWentWrongAlert()
    }


    /**
     * Covers both the helper's own cancel code and the store's cancel response. A null result
     * gives contains(null), which is false.
     */
    private fun userCanceledPurchase(result: IabResult?) =
        listOf<Int>(
            IabHelper.IABHELPER_USER_CANCELLED,
            IabHelper.BILLING_RESPONSE_RESULT_USER_CANCELED).contains(result?.response)


    // Callback for when a purchase is finished
    private fun mPurchaseFinishedListener(userResponseCallback: ((JanHelgeResponseCode) -> Unit)) = object : IabHelper.OnIabPurchaseFinishedListener {
        // Cancellation is checked first so a user backing out never triggers the error alert. A
        // missing purchase or a failed result counts as PURCHASE_FAILURE.
        override fun onIabPurchaseFinished(result: IabResult?, purchase: Purchase?) {
            val productIdentifier = purchase?.let { purchaseToProductIdentifier(it) }
            val message = result?.let { IabHelper.getResponseDesc(it.response) }

            val response: JanHelgeResponseCode

            if (userCanceledPurchase(result)) {
                response = JanHelgeResponseCode.USER_CANCELED_PURCHASE
            } else if (null == purchase || (null != result && result.isFailure)) {
                Ln.e(TAG, "Purchase response was: ${result?.message}")
                purchaseErrorAlert()
                response = JanHelgeResponseCode.PURCHASE_FAILURE
            } else {
                val details = getSkuDetails(purchase)
                val price = getPriceOfPurchase(purchase) ?: ""
                val sku = purchase.sku
                whaleHunter.addPurchaseEvent(sku, price)

                trackAppsFlyerPurchaseEvent(details, sku)


                // A known membership product uses its own type. A subscription-type purchase
                // without a matching product identifier falls back to MEMBER, as does any SKU
                // containing "membership".
                if (productIdentifier?.membershipType != null || details?.type == "subs") {
                    val membership = productIdentifier?.membershipType ?: MembershipType.MEMBER
                    updateMembershipInfo(membership)
                } else {
                    val isMembership = sku.containsMembershipSubstring()
                    if (isMembership) {
                        updateMembershipInfo(MembershipType.MEMBER)
                    }
                }
                // Only the single finished purchase is registered here. The full owned list is
                // registered on the next inventory query.
                val purchaseAndDetails = listOf(Pair(purchase, details))
                addToPurchaseTokenManager(purchaseAndDetails)

                // Consumables are consumed right away, and LIVES refills lives once consumption
                // succeeds. Other consumables get the no-op nothing. The response is then the
                // consumption start code, not PURCHASE_SUCCESS.
                if (productIdentifier?.consume == true) {
                    val callback: () -> Unit =
                        if (productIdentifier == ProductIdentifier.LIVES) {
                            tracker.logEvent(Tracking.EventKey.purchaseLivesCompleted)
                            lives::refillLives
                        } else {
                            ::nothing
                        }

                    response = tryCatchConsumeAsync(purchase, callback = activateProductIfSuccessfulConsumption(userResponseCallback, callback))
                } else {
                    // Non-consumables stay owned, so a silent inventory sync follows to refresh
                    // the cached membership state.
                    RememberToSyncInventory()
                    response = JanHelgeResponseCode.PURCHASE_SUCCESS
                }
            }

            userResponseCallback(response)
            writeLogMessage(response, productIdentifier, message, purchase, result)
        }
    }


    /**
     * Gathers every owned purchase paired with its details where available; SKUs without details
     * keep a null second value.
     */
    private fun addPurchasesToPurchaseTokenManager(inventory: Inventory) {
        val allOwnedSkus = inventory.allOwnedSkus

        val allOwnedPurchases = allOwnedSkus.mapNotNull { inventory.safeGetPurchase(it) }

        val purchaseAndDetails = allOwnedPurchases.map {
            val details = inventory.safeGetSkuDetails(it.sku)
            Pair(it, details)
        }

        addToPurchaseTokenManager(purchaseAndDetails)
    }

    /**
     * The install and user ids are read on the calling thread. The advertising id is fetched in
     * the background, because AdvertisingIdClient blocks and must not run on the main thread. The
     * manager is then updated back on the UI thread.
     */
    private fun addToPurchaseTokenManager(pairs: List<Pair<Purchase, SkuDetails?>>) {
        val appsFlyerUniqueId = AppsFlyerLib.getInstance().getAppsFlyerUID(this)
        val userId = sessionTracker.userId

        doAsync {
            val advertisingId = tryToGetAdvertisingId()
            uiThread {
                purchaseTokenManager.addNewPurchases(pairs, appsFlyerUniqueId, advertisingId, userId)
            }
        }
    }


    /**
     * Any failure, including a missing Play services client, is logged and yields null rather than
     * an exception.
     */
    private fun tryToGetAdvertisingId(): String? {
        var id: String? = null
        try {
            id = AdvertisingIdClient.getAdvertisingIdInfo(context).id
        } catch (t: Throwable) {
            tracker.logException("tryToGetAdvertisingId", false, t)
        }
        return id
    }


    /**
     * Content type follows the details type, so "subs" is reported as Membership and everything
     * else as IAP. Missing details give zero revenue and the "???" currency placeholder.
     */
    private fun trackAppsFlyerPurchaseEvent(skuDetails: SkuDetails?, sku: String) {
        val eventValue: MutableMap<String, Any> = HashMap()
        eventValue["af_revenue"] = getRevenue(skuDetails)
        eventValue["af_content_type"] = if (skuDetails?.type == "subs") "Membership" else "IAP"
        eventValue["af_content_id"] = sku
        eventValue["af_currency"] = skuDetails?.priceCurrencyCode ?: "???"

        AppsFlyerLib.getInstance().trackEvent(context, AFInAppEventType.PURCHASE, eventValue)
    }


    /**
     * Converts micros to whole currency units after applying the revenue share. Example: 9_990_000
     * micros × 0.7 = 6_993_000, divided by 1_000_000 gives 6.993. Missing details give 0.
     */
    private fun getRevenue(skuDetails: SkuDetails?): Float {
        val amountMicros = skuDetails?.priceAmountMicros ?: 0L
        val priceAmountMicros = amountMicros * OUR_SHARE_OF_THE_REVENUE // we need to account our share of the revenue
        val rounding = 1_000_000f
        return priceAmountMicros / rounding
    }

    /**
     * Looks in the regular product cache first and falls back to the ad hoc manager for SKUs
     * outside ProductIdentifier.
     */
    private fun getSkuDetails(purchase: Purchase): SkuDetails? {
        val sku = purchase.sku

        val details =
            skuToProductIdentifier(sku)?.let { skuDetails[it] }
                ?: getAdHocSkuDetails(purchase.sku)

        return details
    }

    private fun getPriceOfPurchase(purchase: Purchase): String? = getSkuDetails(purchase)?.price

    private fun getCurrencyOfPurchase(purchase: Purchase): String? = getSkuDetails(purchase)?.priceCurrencyCode

    /**
     * Updates local session and listeners synchronously, then reports the membership id to the
     * server on a background thread. Only status codes 400 and 500 are logged, and no other
     * response is acted on.
     */
    fun updateMembershipInfo(id: MembershipType) {
        sessionTracker.setMembershipType(id)
        whaleHunter.updateMemberStatus()

        (this as MainActivity).notifyMembershipStatusChanged()

        doAsync {
            val data = UserService().subscriptionInformation(SubscriptionInformationBody(id.id))
            when (data.statusCode) {
                400, 500 -> Ln.e(UserService.TAG, "subscriptionInformation(): ${data.error}")
            }
        }
    }


    /**
     * Builds a callback that runs the activation only on CONSUMPTION_SUCCESS and forwards every
     * code, success or not, to the wrapped callback.
     */
    private fun activateProductIfSuccessfulConsumption(callback: (JanHelgeResponseCode) -> Unit, activateProductAction: () -> Unit) = { response: JanHelgeResponseCode ->
        if (response == JanHelgeResponseCode.CONSUMPTION_SUCCESS) {
            activateProductAction()
        }
        callback(response)
    }


    private fun tryCatchConsumeAsync(purchase: Purchase, callback: (JanHelgeResponseCode) -> Unit): JanHelgeResponseCode {
        var response: JanHelgeResponseCode
        // A local copy lets the null check hold for the call below, since a mutable property
        // cannot be smart-cast.
        val mHelper = mHelper
        if (mHelper != null) {
            try {
                mHelper.consumeAsync(purchase, mConsumeFinishedListener(callback))
                // Means consumption has started; the final code reaches the callback through
                // mConsumeFinishedListener.
                response = JanHelgeResponseCode.CONSUMPTION_AWAITING
            } catch (e: IabHelper.IabAsyncInProgressException) {
                response = JanHelgeResponseCode.IAB_ASYNC_IN_PROGRESS_EXCEPTION
            }
        } else {
            response = JanHelgeResponseCode.HELPER_IS_NULL
        }

        return response
    }


    /**
     * Gives CONSUMPTION_FAILURE without calling the helper when the inventory is null or has no
     * purchase for the id.
     */
    private fun tryCatchConsumeAsync(inventory: Inventory?, id: String, callback: (JanHelgeResponseCode) -> Unit): JanHelgeResponseCode {
        inventory?.let {
            val livesPurchase = inventory.safeGetPurchase(id)

            livesPurchase?.let {
                return tryCatchConsumeAsync(livesPurchase, callback)
            }
        }

        return JanHelgeResponseCode.CONSUMPTION_FAILURE

    }


    // Called when consumption is complete
    private fun mConsumeFinishedListener(callback: (JanHelgeResponseCode) -> Unit) = object : IabHelper.OnConsumeFinishedListener {
        // Any non-failure result counts as success. The inventory resync and logging both happen
        // before the callback, so the callback runs last.
        override fun onConsumeFinished(purchase: Purchase?, result: IabResult) {
            val productIdentifier = purchase?.sku?.let { skuToProductIdentifier(it) }
            val code: JanHelgeResponseCode
            if (result.isFailure) {
                code = JanHelgeResponseCode.CONSUMPTION_FAILURE
            } else {
                code = JanHelgeResponseCode.CONSUMPTION_SUCCESS
            }

            RememberToSyncInventory()

            writeLogMessage(code, productIdentifier, purchase = purchase, result = result)

            callback(code)
        }
    }


    /**
     * Runs queryInventory with an empty callback and userCaresAboutResponse false, so no alert is
     * shown when offline.
     */
    private fun RememberToSyncInventory() {
        queryInventory({}, false)
    }

    /**
     * Error codes go to the exception tracker and the error log. PURCHASE_SUCCESS sends a
     * completion event only for membership products, with the type lowercased as productId. All
     * other codes are logged at info level, each with the same debug block.
     */
    private fun writeLogMessage(code: JanHelgeResponseCode, productIdentifier: ProductIdentifier? = null, message: String? = null, purchase: Purchase? = null, result: IabResult? = null) {
        val debugInformation =
            """
            |productIdentifier: ${productIdentifier?.name}
                           |message: $message
                           |purchase: ${purchase?.toString()}
                           |result: ${result?.message}
                           |hasInternet: ${NetworkReachability.isConnected(this)}
                           |initialCaller: $initialCaller
            """.trimMargin()

        if (code.isError()) {
            val logMessage = code.logMessage + debugInformation

            tracker.logException(Tracking.ExceptionKey.purchaseError, false, Throwable(logMessage))
            Ln.e(TAG, logMessage)
        } else if (code == JanHelgeResponseCode.PURCHASE_SUCCESS) {
            val bundle = Bundle()
            message?.let {
                bundle.putString("BILLING_RESPONSE_MESSAGE", it)
            }

            productIdentifier?.membershipType?.let {
                bundle.putString(Tracking.Param.productId, it.toString().toLowerCase())
                tracker.logEvent(Tracking.EventKey.purchaseMembershipCompleted, bundle)
            }
            val logMessage = productIdentifier?.logMessage ?: "Purchase success, but no productIdentifier found"
            Ln.i(TAG, logMessage + debugInformation)
        } else {
            Ln.i(TAG, code.logMessage + debugInformation)
        }
    }


    /**
     * Grants the school membership directly through updateMembershipInfo, without any billing
     * call.
     */
    fun activateSchoolLicense() {
        updateMembershipInfo(MembershipType.SCHOOL_PROGRAM)
    }

    private fun String.containsMembershipSubstring(): Boolean {
        // The match ignores letter case, so "Membership" and "MEMBERSHIP" both count.
        return this.contains("membership", true)
    }

    // These memberships have the word "membership" in their product id
    private fun ownedAdHocMembershipSkus(inventory: Inventory): List<String> {
        // Excludes every regular ProductIdentifier SKU, so only SKUs outside the enum that contain
        // "membership" remain.
        val allOwnedSkus = inventory.allOwnedSkus
        val ownedAdHocMembershipSkus = allOwnedSkus
            .subtract(ProductIdentifier.getSkus())
            .filter { it.containsMembershipSubstring() }

        return ownedAdHocMembershipSkus
    }

    /**
     * Unlike ownedAdHocMembershipSkus, this keeps regular membership SKUs too; it feeds the old
     * SKUs used in purchase flows.
     */
    private fun membershipSkus(inventory: Inventory): List<String> =
        inventory.allOwnedSkus
            .filter { it.containsMembershipSubstring() }

    /**
     * Keeps the order of getTrainerMemberProductIdentifiers and drops products that are not owned
     * or have no membership type.
     */
    private fun ownedStandardMemberships(inventory: Inventory): List<MembershipType> {
        return ProductIdentifier.getTrainerMemberProductIdentifiers()
            .mapNotNull { inventory.safeGetPurchase(it.sku) }
            .mapNotNull { purchaseToMembershipType(it) }
    }

    private fun hasAdHocMembership(inventory: Inventory): Boolean {
        return ownedAdHocMembershipSkus(inventory).any()
    }

    private fun skuToProductIdentifier(sku: String): ProductIdentifier? {
        return ProductIdentifier.values().firstOrNull { it.sku == sku }
    }

    private fun purchaseToProductIdentifier(purchase: Purchase): ProductIdentifier? {
        return purchase.sku?.let { skuToProductIdentifier(it) }
    }

    private fun purchaseToMembershipType(purchase: Purchase): MembershipType? {
        return purchaseToProductIdentifier(purchase)?.membershipType
    }

    private fun Inventory.safeGetPurchase(id: String): Purchase? {
        // Guarding with hasPurchase means getPurchase is only called for SKUs the inventory holds.
        return if (hasPurchase(id)) getPurchase(id) else null
    }

    private fun Inventory.safeGetSkuDetails(id: String): SkuDetails? {
        // Same guard for details, so SKUs missing from the query give null.
        return if (hasDetails(id)) getSkuDetails(id) else null
    }

    private fun generateDeveloperPayload(): String {
        return ""
    }

    /**
     * Stands in as the activation for consumables that need no action after consumption.
     */
    private fun nothing() {}

    companion object {
        /**
         * Fraction of the list price reported as revenue in getRevenue.
         */
        const val OUR_SHARE_OF_THE_REVENUE = 0.7f
    }
}
