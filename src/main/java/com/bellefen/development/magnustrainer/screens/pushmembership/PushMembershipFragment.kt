/*
 * Shows a screen that offers a membership, built by PushMembershipUI from a lazily created
 * PushMembershipModel. newInstance stores the screen type, funnel type and nav-bar type, plus two
 * offer SKU strings for the discount variant, in the arguments bundle. onCreate reads these values
 * back and fills the model's price binders from MainActivity: both discount buttons for WC_OFFER,
 * otherwise the monthly price. Each purchase passes through actionRequiringInternet with a fresh
 * Ref.IntRef counter shared with its result listener. Funnel moments are reported through
 * updateFunnel, and onDestroyView unbinds the views recorded with addViewId.
 */
package com.bellefen.development.magnustrainer.screens.pushmembership

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.infrastructure.AdHocProductIdentifier
import com.bellefen.development.magnustrainer.infrastructure.JanHelge
import com.bellefen.development.magnustrainer.infrastructure.MomentId
import com.bellefen.development.magnustrainer.infrastructure.Tracking
import com.bellefen.development.magnustrainer.models.MembershipType
import com.bellefen.development.magnustrainer.screens.BaseFragment
import com.bellefen.development.magnustrainer.screens.Trans
import com.bellefen.development.magnustrainer.screens.actionRequiringInternet
import com.bellefen.development.magnustrainer.screens.main.MainActivity
import com.bellefen.development.magnustrainer.screens.membershipsettings.MembershipSettingsFragment
import com.bellefen.development.magnustrainer.screens.purchase.ExploreMembershipFragment
import com.bellefen.development.magnustrainer.screens.shared.NavBarType
import kotlin.jvm.internal.Ref
import org.jetbrains.anko.AnkoContext

class PushMembershipFragment : BaseFragment() {
    private var pushMembershipFragmentType: PushMembershipFragmentType? = null
    /**
     * Read from arguments in onCreate. When it is null, updateFunnel reports nothing.
     */
    internal var pushMembershipFunnelType: PushMembershipFunnelType? = null
    /**
     * Lazy, so the arguments are read on first use, in onCreate. The offer strings are null when
     * the first newInstance overload built the fragment.
     */
    private val model: PushMembershipModel by lazy {
        val type = arguments!!.getSerializable(PushMembershipNavBarTypeKey) as NavBarType
        val yearlyOffer = arguments!!.getString(PIYearlyOfferKey)
        val lifetimeOffer = arguments!!.getString(PILifetimeOffer)
        PushMembershipModel(type, yearlyOffer, lifetimeOffer)
    }

    /**
     * Ids registered through addViewId. onDestroyView hands them to model.tryUnbindAll so their
     * bindings are released with the view.
     */
    private val viewIdsThatMayBeBound = mutableListOf<Int>()

    fun addViewId(id: Int) = viewIdsThatMayBeBound.add(id)

    override val fragmentStateName: String
        get() = Trans.Membership.id

    companion object {
        internal const val PushMembershipFragmentTypeKey = "PushMembershipFragmentTypeKey"
        internal const val PushMembershipFunnelTypeKey = "PushMembershipFunnelTypeKey"
        internal const val PushMembershipNavBarTypeKey = "PushMembershipNavBarTypeKey"
        internal const val PIYearlyOfferKey = "PIYearlyOfferKey"
        internal const val PILifetimeOffer = "PILifetimeOffer"

        /**
         * The default nav bar is Close, which makes navigateBack go to the start screen rather
         * than pop one step.
         */
        fun newInstance(
            pushMembershipFragmentType: PushMembershipFragmentType,
            pushMembershipFunnelType: PushMembershipFunnelType?,
            navBarType: NavBarType = NavBarType.Close
        ) = PushMembershipFragment().also {
            it.arguments = Bundle()
            it.arguments?.putSerializable(PushMembershipNavBarTypeKey, navBarType)
            it.arguments?.putSerializable(PushMembershipFragmentTypeKey, pushMembershipFragmentType)
            it.arguments?.putSerializable(PushMembershipFunnelTypeKey, pushMembershipFunnelType)
        }

        /**
         * Discount variant. The two strings are the offer keys later looked up with
         * getAdHocMembershipBinder, which happens only when the fragment type is WC_OFFER.
         */
        fun newInstance(
            pushMembershipFragmentType: PushMembershipFragmentType,
            pushMembershipFunnelType: PushMembershipFunnelType?,
            piYearlyOffer: String,
            piLifetimeOffer: String,
            navBarType: NavBarType = NavBarType.Close
        ) = PushMembershipFragment().also {
            it.arguments = Bundle()
            it.arguments?.putSerializable(PushMembershipNavBarTypeKey, navBarType)
            it.arguments?.putSerializable(PushMembershipFragmentTypeKey, pushMembershipFragmentType)
            it.arguments?.putSerializable(PushMembershipFunnelTypeKey, pushMembershipFunnelType)
            it.arguments?.putSerializable(PIYearlyOfferKey, piYearlyOffer)
            it.arguments?.putSerializable(PILifetimeOffer, piLifetimeOffer)
        }
    }

    /**
     * The cast requires the host to be MainActivity. Because it is lazy, the first activity
     * instance is cached.
     */
    internal val main: MainActivity by lazy {
        activity as MainActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The funnel type may be null. The fragment type is read as nullable here, but
        // onCreateView casts it as non-null.
        pushMembershipFunnelType = arguments!!.getSerializable(PushMembershipFunnelTypeKey) as PushMembershipFunnelType?
        pushMembershipFragmentType = arguments!!.getSerializable(PushMembershipFragmentTypeKey) as PushMembershipFragmentType?
        if (pushMembershipFragmentType == PushMembershipFragmentType.WC_OFFER) {
            initSpecialOfferButtonModel(
                PIYearlyOfferKey,
                model.yearlyButtonModel!!,
                MembershipType.YEARLY
            )

            initSpecialOfferButtonModel(
                PILifetimeOffer,
                model.lifetimeButtonModel!!,
                MembershipType.LIFETIME
            )
        } else {
            // Other screen types show only the monthly price, taken from MONTHLY.latest. The !!
            // throws if MainActivity has no binder for it.
            val priceBinder = main.getPriceBinder(MembershipType.MONTHLY.latest)!!
            model.priceStringMonthly = priceBinder
        }
        // Runs on every onCreate, so a recreated fragment reports the fromScreen moment again.
        updateFunnel(pushMembershipFunnelType?.fromScreen)
    }

    /**
     * Fills both prices of one discount button: the discounted price from the offer SKU in the
     * bundle, and the normal price from membershipType.latest.
     */
    private fun initSpecialOfferButtonModel(
        bundleKey: String,
        discountButton: DiscountButton,
        membershipType: MembershipType
    ) {
        setPriceForDiscountProduct(bundleKey, discountButton)
        val latest = membershipType.latest
        val priceBinder = main.getPriceBinder(latest)!!
        discountButton.priceStringNormal = priceBinder
    }

    private fun setPriceForDiscountProduct(
        bundleKey: String,
        discountButton: DiscountButton
    ) {
        // Requires the second newInstance overload. Otherwise the bundle holds no string for this
        // key and the non-null cast fails.
        val s = this.arguments!!.getSerializable(bundleKey) as String
        val adHocMembershipBinder =
            ((main as? JanHelge)?.getAdHocMembershipBinder(s))
        // With no ad-hoc binder, because main is not a JanHelge or the lookup returns null, the
        // discounted price stays unset and a short error toast appears.
        if (adHocMembershipBinder != null) {
            discountButton.priceStringDiscount = adHocMembershipBinder
        } else {
            Toast.makeText(requireActivity(), R.string.ErrorTitle, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Reads the type from the arguments again rather than from the field, with a non-null
        // cast, to pick the screen resources.
        val resources = (arguments!!.getSerializable(PushMembershipFragmentTypeKey) as PushMembershipFragmentType).resources
        return PushMembershipUI(resources, model).createView(AnkoContext.create(requireActivity(), this))
    }

    override fun onDestroyView() {
        // Runs before super.onDestroyView, releasing the model's bindings for every registered id.
        model.tryUnbindAll(viewIdsThatMayBeBound)
        super.onDestroyView()
    }

    /**
     * Reports nothing when there is no funnel type or the moment for this step is null. Otherwise
     * it asks funnelManager to complete momentId in that funnel.
     */
    internal fun updateFunnel(momentId: MomentId?) {
        pushMembershipFunnelType?.let { funnelType ->
            if (momentId != null) {
                funnelManager.tryToCompleteMoment(funnelType.funnelId, momentId)
            }
        }
    }

    fun viewAllBenefitsAndPlans() = actionRequiringInternet { navigate(ExploreMembershipFragment()) }

    fun purchaseMembership() {
        // The event and the clickPurchase moment are logged before the internet check, so they are
        // recorded even if the purchase action never runs.
        tracker.logEvent(Tracking.EventKey.unlimitedLivesButtonPressed)
        updateFunnel(pushMembershipFunnelType?.clickPurchase)
        // Ensures a repeated success callback is handled only once
        val successCount = Ref.IntRef().also { it.element = 0 }
        // Each press gets a new counter, so the first success of each attempt is handled once.
        activity!!.actionRequiringInternet(PurchaseMembershipAction(this, successCount))
    }

    fun becameMemberNavigation() {
        navigate(MembershipSettingsFragment.newInstance())
    }

    /**
     * Unlike purchaseMembership, this path logs no tracking event or funnel moment before
     * purchasing.
     */
    fun purchaseMembershipWithDiscount(sku: String) {
        val successCount = Ref.IntRef().also { it.element = 0 }
        // The SKU must have ad-hoc SKU details in MainActivity. Otherwise the !! throws before any
        // purchase starts.
        val type = main.getAdHocSkuDetails(sku)?.type!!
        val productInfo = AdHocProductIdentifier(sku, type)

        activity!!.actionRequiringInternet(PurchaseMembershipWithDiscountAction(this, productInfo, successCount))
    }

    /**
     * Posted to the UI thread so the purchase result listener can call it. It marks MainActivity
     * active; then Close goes to the start screen, Back pops one step, and any other nav-bar type
     * does nothing.
     */
    override fun navigateBack() {
        requireActivity().runOnUiThread {
            (activity as MainActivity).isActive = true
            when (model.navbarType) {
                NavBarType.Close -> {
                    super.navigateToStart()
                }
                NavBarType.Back -> {
                    super.navigateBack()
                }
                else -> {}
            }
        }
    }
}
