package com.bellefen.development.magnustrainer.screens.pushmembership

import com.bellefen.development.magnustrainer.models.MembershipType
import kotlin.jvm.internal.Ref

/**
 * Buys the latest monthly membership, the one whose price the offer screen shows; the shared
 * counter lets the listener act on the first success only.
 */
internal class PurchaseMembershipAction(private val fragment: PushMembershipFragment, private val successCount: Ref.IntRef) :
    () -> Unit {
    override fun invoke() {
        fragment.main.buyMembership(MembershipType.MONTHLY, PurchaseMembershipResultListener(fragment, successCount))
    }
}
