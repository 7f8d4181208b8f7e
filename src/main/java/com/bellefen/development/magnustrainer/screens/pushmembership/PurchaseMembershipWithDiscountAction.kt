/*
 * Runs as a plain function to buy one ad hoc product through the fragment's main activity.
 */
package com.bellefen.development.magnustrainer.screens.pushmembership

import com.bellefen.development.magnustrainer.infrastructure.AdHocProductIdentifier
import kotlin.jvm.internal.Ref

/**
 * Buys the ad hoc discount product of an offer button.
 */
internal class PurchaseMembershipWithDiscountAction(private val fragment: PushMembershipFragment,
                                                    private val productInfo: AdHocProductIdentifier,
                                                    private val successCount: Ref.IntRef) :
    () -> Unit {
    override fun invoke() {
        // Each call makes a new listener, but every listener shares the same successCount
        // reference.
        fragment.main.buyItem(productInfo, PurchaseMembershipWithDiscountResultListener(fragment, successCount))
    }
}
