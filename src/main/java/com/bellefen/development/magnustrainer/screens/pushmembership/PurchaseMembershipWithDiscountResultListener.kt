/*
 * Handles the result code of a discounted membership purchase. The first PURCHASE_SUCCESS closes
 * the screen via navigateBack, an error code shows a generic toast, and other codes are ignored.
 */
package com.bellefen.development.magnustrainer.screens.pushmembership

import com.bellefen.development.magnustrainer.infrastructure.JanHelgeResponseCode
import com.bellefen.development.magnustrainer.screens.main.somethingWentWrongToast
import kotlin.jvm.internal.Ref

internal class PurchaseMembershipWithDiscountResultListener(private val fragment: PushMembershipFragment, private val successCount: Ref.IntRef) :
    (JanHelgeResponseCode) -> Unit {
    override fun invoke(it: JanHelgeResponseCode) {
        when {
            // After the first success bumps the shared counter to 1, repeated success codes do
            // nothing.
            it == JanHelgeResponseCode.PURCHASE_SUCCESS && successCount.element == 0 -> {
                successCount.element += 1
                fragment.navigateBack()
            }
            it.isError() -> {
                fragment.activity!!.somethingWentWrongToast()
            }
        }
    }
}
