/*
 * Shows the membership purchase screen, fills its button texts from the host activity's store
 * prices, and starts purchases from it. When prices are missing at creation, a timer polls every
 * two seconds and sometimes also restores purchases. Each setPrices pass that still finds a
 * missing price also schedules a delayed inventory query whose result comes back through
 * resetPrices. A successful purchase completes funnel moments, locks the buttons and navigates to
 * membership settings. On destroy the time spent on the screen and its origin are added to the
 * current whaleHunter session.
 */
package com.bellefen.development.magnustrainer.screens.purchase

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

import com.github.salomonbrys.kotson.fromJson
import com.google.gson.Gson
import com.bellefen.development.magnustrainer.Ln
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.extensions.updateLocalizationIfAndroid7
import com.bellefen.development.magnustrainer.infrastructure.FunnelId
import com.bellefen.development.magnustrainer.infrastructure.JanHelge
import com.bellefen.development.magnustrainer.infrastructure.JanHelgeResponseCode
import com.bellefen.development.magnustrainer.infrastructure.MembershipScreenOrigin
import com.bellefen.development.magnustrainer.infrastructure.MomentId
import com.bellefen.development.magnustrainer.infrastructure.NetworkReachability
import com.bellefen.development.magnustrainer.infrastructure.ProductIdentifier
import com.bellefen.development.magnustrainer.infrastructure.Tracking
import com.bellefen.development.magnustrainer.infrastructure.WHMembershipScreenData
import com.bellefen.development.magnustrainer.models.MembershipType
import com.bellefen.development.magnustrainer.screens.BaseActivity
import com.bellefen.development.magnustrainer.screens.BaseFragment
import com.bellefen.development.magnustrainer.screens.Trans
import com.bellefen.development.magnustrainer.screens.main.MainActivity
import com.bellefen.development.magnustrainer.screens.membershipsettings.MembershipSettingsFragment
import com.bellefen.development.magnustrainer.screens.noInternetAlert

import java.util.Date

import kotlin.concurrent.fixedRateTimer

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class ExploreMembershipFragment : BaseFragment() {

	private val model  by lazy{ ExploreMembershipModel() }
	private val exploreMembership  by lazy{ ExploreMembershipUI(model)}
	private val main by lazy{ activity as MainActivity }
	/**
	 * Only assigned in onDestroy, as the gap since browsingStart.
	 */
	private var browsingTimeInMs: Long = 0

	/**
	 * Membership type of the latest purchaseMembership call, read by isLifetimePurchaseEdgeCase;
	 * it is stored even when the device turns out to be offline.
	 */
	var edgeCaseFix: MembershipType ?= null
	private  var from: MembershipScreenOrigin = MembershipScreenOrigin.MoreTab
	/**
	 * Overwritten by navigateToExploreMembershipIfOnline; otherwise it keeps the time the fragment
	 * was constructed.
	 */
	private var browsingStart: Date = Date()

	override val fragmentStateName: String get() {
		return Trans.Membership.id
	}
	override fun trackScreen(params: Bundle?, fromFragment: String, trackFromFragment : Boolean, refactoredName: String){
		// Passes true and an empty name whatever the caller supplied.
		super.trackScreen(params, fromFragment, true, "")
	}
	override fun onCreate(savedInstanceState: Bundle?){
		super.onCreate(savedInstanceState)
		// The inventory callback is empty, so fetchPrices' polling is what picks up prices that
		// arrive later.
		if(NetworkReachability.isConnected(activity as BaseActivity) && !pricesAreAvailable())
			(main as? JanHelge)?.queryInventory({}, false)
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?{
		super.onCreateView(inflater, container, savedInstanceState)

		val layout = exploreMembership.createView(AnkoContext.create(requireActivity(), this))
		funnelManager.tryToCompleteMomentForFunnels(listOf(FunnelId.FunnelMembershipLostAllLives,
			FunnelId.FunnelMembershipMore,
			FunnelId.FunnelMembershipLessonPreview,
			FunnelId.FunnelMembershipLessonLocked), MomentId.MomentMembershipExplore)
		fetchPrices()
		layout.findViewById<WebView>(R.id.explore_membership_webview).updateLocalizationIfAndroid7(simpleStorage)
		return layout
	}

	override fun onDestroy() {
		// Seconds are truncated by integer division, e.g. 2999 ms is recorded as 2.
		browsingTimeInMs = Date().time - browsingStart.time
		whaleHunter.currentSession.membershipScreenEvents.add(WHMembershipScreenData(browsingStart.time, from , (browsingTimeInMs/1000).toInt()))
		super.onDestroy()
	}

	private fun fetchPrices(){
		val pricesAreAvailable = pricesAreAvailable()
		// setPrices runs even without prices, so every button shows the PriceUnavailable text
		// until polling fills them.
		setProgressBarVisibility(!pricesAreAvailable)
		setPrices()
		if (pricesAreAvailable) return
		var numberOfTries = 0
		doAsync{
			val date = Date()
			// Ticks start immediately and repeat every 2000 ms, each tick's work posted to the UI
			// thread.
			fixedRateTimer(startAt = date, period = 2000){
				uiThread {
					try{
						when {
							// cancel() stops later ticks only; this tick still runs setPrices and
							// increments numberOfTries.
							pricesAreAvailable() -> this@fixedRateTimer.cancel()
							// every fourth attempt also tries to restore purchases
							numberOfTries % 4 == 3 -> {
								(activity as? JanHelge)?.restorePurchases({
									if (it == JanHelgeResponseCode.BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE) this@fixedRateTimer.cancel()
								}) ?: this@fixedRateTimer.cancel()
							}
						}
						setPrices()
						numberOfTries += 1
					}catch(e : Exception){
						// Any failure in a tick logs it and ends polling for good.
						tracker.logException("fetchPrices", false, e)
						this@fixedRateTimer.cancel()
					}
				}
			}
		}
	}

	/**
	 * False when the fragment is detached or the activity does not implement JanHelge.
	 */
	internal fun pricesAreAvailable(): Boolean = (activity as? JanHelge)?.pricesAreAvailable() ?: false

	override fun onResume(){
		super.onResume()
		setPrices()
	}

	internal fun setPrices(){
		val priceUnavailable = getString(R.string.PriceUnavailable)

		// Each pair binds a model text to the type whose price string fills it.
		val prices = listOf(
			Pair(model.monthlyButtonText, MembershipType.MONTHLY),
			Pair(model.lifetimeButtonText, MembershipType.LIFETIME),
			Pair(model.yearlyButtonMonthlyValueText, MembershipType.YEARLY)
		)
		prices.forEach{ (textBacker, type) ->
			val priceStr = main.getPrice(type)?.first ?: priceUnavailable
			textBacker.set(priceStr)
		}

		val yearlyPriceStringFormat = getString(R.string.MembershipLabelPerMonth)
		val yearPrice = main.getPrice(MembershipType.YEARLY)?.second
		// yearly price is in micros; spread over 12 months
		val yearlyPrice = if (yearPrice == null) priceUnavailable else yearlyPriceStringFormat.format(String.format("%.2f", yearPrice / 12_000_000f))
		model.yearlyButtonYearlyValueText.set(yearlyPrice)
		// The per-month label formatted with an empty string, so the monthly sub-button keeps the
		// label text without a number.
		val placeHolder = yearlyPriceStringFormat.format("")
		model.monthlySubButtonText.set(placeHolder)

		// A single missing price disables all buttons and schedules another query, so repeated
		// calls while prices are missing each post a new query.
		val pricesAvailable = prices.map{ main.getPrice(it.second) }.all{ it!= null }
		if(pricesAvailable) model.buttonsEnabled.set(true)
		else{
			model.buttonsEnabled.set(false)
			queryPrices()
		}
	}

	/**
	 * Callback of the delayed inventory query; an error code hides the progress bar, and any other
	 * non-success code leaves it showing.
	 */
	internal fun resetPrices(code: JanHelgeResponseCode){
		if(code == JanHelgeResponseCode.PRODUCTS_SUCCESS){
			setPrices()
			setProgressBarVisibility(false)
			model.buttonsEnabled.set(false)
		}else if (code.isError()){
			setProgressBarVisibility(false)
		}
	}

	fun queryPrices(){
		model.buttonsEnabled.set(false)
		setProgressBarVisibility(true)
		// Handler() binds to the calling thread's looper, and the query runs 2000 ms later.
		Handler().postDelayed({main.queryInventory(::resetPrices, false)}, 2000)
	}

	fun onPageFinishedLoading(){
		setProgressBarVisibility(false)
	}

	fun purchaseMembership(productIdentifier: ProductIdentifier){
		edgeCaseFix = productIdentifier.membershipType
		val activity = activity as BaseActivity
		if (NetworkReachability.isConnected(activity)) {
			val bundle = Bundle()
			// Logs the lower-cased type name, or null when the product has no membership type.
			bundle.putString(Tracking.Param.membership, (productIdentifier.membershipType)?.toString()?.toLowerCase())
			tracker.logEvent(Tracking.EventKey.membershipButtonPressed, bundle)
			setProgressBarVisibility(true)
			main.buyItem(productIdentifier , ::onPurchaseResponse)
		}
		else{
			activity.noInternetAlert()
		}
	}

	private fun isLifetimePurchaseEdgeCase(code: JanHelgeResponseCode) : Boolean {
		// True only when a lifetime purchase reports PURCHASE_AWAITING.
		return edgeCaseFix == MembershipType.LIFETIME && code == JanHelgeResponseCode.PURCHASE_AWAITING
	}

	private fun onPurchaseResponse(code : JanHelgeResponseCode) {
		// The purchase callback may arrive off the UI thread; when the fragment is detached,
		// activity is null and the response is dropped.
		activity?.runOnUiThread {
			// In the lifetime awaiting case the progress bar keeps whatever visibility it had;
			// otherwise it shows only while the code is a waiting state.
			if(!isLifetimePurchaseEdgeCase(code))
				setProgressBarVisibility(code.isWaiting())
			if (code == JanHelgeResponseCode.PURCHASE_SUCCESS) {
				funnelManager.tryToCompleteMomentForFunnels(listOf(FunnelId.FunnelMembershipLostAllLives,
					FunnelId.FunnelMembershipMore,
					FunnelId.FunnelMembershipLessonPreview,
					FunnelId.FunnelMembershipLessonLocked), MomentId.MomentMembershipPurchaseConfirmed)
				model.didPurchase.set(true)
				model.buttonsEnabled.set(false)
				becameMemberNavigation()
			}
		}
	}

	fun becameMemberNavigation(){
		navigate(MembershipSettingsFragment.newInstance())
	}

	companion object {
		/**
		 * Origin and start time are set before navigation so onDestroy reports them; offline, only
		 * an alert is shown.
		 */
		fun navigateToExploreMembershipIfOnline(ma: MainActivity, from: MembershipScreenOrigin) {
			if (NetworkReachability.isConnected(ma)) {
				val ev = ExploreMembershipFragment()
				ev.browsingStart = Date()
				ev.from = from
				ma.navigate(ev, false, false)
			} else {
				ma.noInternetAlert()
			}
		}
	}

	fun getLanguageKey() : String {
		val storage = simpleStorage
		// The stored value is a JSON string; a parse failure is logged and tracked without
		// decryption, and an absent key is only logged.
		val json = storage.sharedPreferences.getString("DefaultLanguage", null)
		var defaultLanguage: String? = null
		if (json != null) {
			try {
				defaultLanguage = Gson().fromJson<String>(json)
			} catch (e: Exception) {
				val message = "Unable to parse DefaultLanguage, obj: $json, decryption: false, error: $e"
				Ln.e("PARSING FAILURE", message)
				storage.tracker.logException(Tracking.ExceptionKey.jsonError, false, Throwable(message))
			}
		} else {
			Ln.i("UNKNOWN KEY", "Simple storage Could not load DefaultLanguage")
		}
		// Null, empty or unparseable values all fall back to "en"; past this check defaultLanguage
		// is smart-cast to a non-null String.
		if (defaultLanguage.isNullOrEmpty()) return "en"
		return defaultLanguage
	}
}
