/*
 * Handles the result code of a membership purchase for PushMembershipFragment. The first
 * PURCHASE_SUCCESS records the purchase-confirmed funnel moment and opens membership settings. An
 * error code shows a generic toast, and any other code is ignored.
 */
package com.bellefen.development.magnustrainer.screens.pushmembership

import com.bellefen.development.magnustrainer.infrastructure.JanHelgeResponseCode
import com.bellefen.development.magnustrainer.screens.main.somethingWentWrongToast
import kotlin.jvm.internal.Ref

internal class PurchaseMembershipResultListener(private val fragment: PushMembershipFragment, private val successCount: Ref.IntRef) :
    (JanHelgeResponseCode) -> Unit {
    override fun invoke(it: JanHelgeResponseCode) {
        when {
            // The counter is shared with the caller, so once it is 1, later success codes fall
            // through.
            it == JanHelgeResponseCode.PURCHASE_SUCCESS && successCount.element == 0 -> {
                successCount.element += 1
                fragment.updateFunnel(fragment.pushMembershipFunnelType?.purchaseConfirmed)
                fragment.becameMemberNavigation()
            }
            it.isError() -> {
                fragment.activity!!.somethingWentWrongToast()
            }
        }
    }
}
