/*
 * Each constant pairs a funnel id with three moment ids, passed in the order fromScreen,
 * clickPurchase, purchaseConfirmed. Each entry must list its moments in that order for them to
 * land in the right fields. These constants are separate from PushMembershipFragmentType. Only
 * four entry points have a funnel here; UnlockAllLessons, GetInfiniteLives and WC_OFFER have none.
 */
package com.bellefen.development.magnustrainer.screens.pushmembership

import com.bellefen.development.magnustrainer.infrastructure.FunnelId
import com.bellefen.development.magnustrainer.infrastructure.MomentId

/**
 * The places the membership offer is pushed from, each with its funnel and that funnel's three
 * moments: the offer shown, purchase tapped, purchase completed.
 */
enum class PushMembershipFunnelType(val funnelId: FunnelId, val fromScreen: MomentId, val clickPurchase: MomentId, val purchaseConfirmed: MomentId) {
    /**
     * Both this funnel and SecondSessionCompleted come from places that open the single
     * AfterCompletingOnboardingOrSecondSession offer type.
     */
    AfterOnboarding(FunnelId.FunnelPushMembershipAfterOnboarding,
            MomentId.MomentPushMembershipAfterOnboardingEnter,
            MomentId.MomentPushMembershipAfterOnboardingClickPurchase,
            MomentId.MomentPushMembershipAfterOnboardingPurchaseCompleted),
    SecondSessionCompleted(FunnelId.FunnelPushMembershipAfterSecondSessionCompleted,
            MomentId.MomentPushMembershipAfterSecondSessionCompletedEnter,
            MomentId.MomentPushMembershipAfterSecondSessionCompletedClickPurchase,
            MomentId.MomentPushMembershipAfterSecondSessionCompletedPurchaseCompleted),
    /**
     * Shares its name with PushMembershipFragmentType.SkipLevel but is a different enum, just as
     * GetAllLevels is.
     */
    SkipLevel(FunnelId.FunnelPushMembershipSkipLevel,
            MomentId.MomentPushMembershipSkipLevelEnter,
            MomentId.MomentPushMembershipSkipLevelClickPurchase,
            MomentId.MomentPushMembershipSkipLevelPurchaseCompleted),
    GetAllLevels(FunnelId.FunnelPushMembershipGetAllLevels,
            MomentId.MomentPushMembershipGetAllLevelsEnter,
            MomentId.MomentPushMembershipGetAllLevelsClickPurchase,
            MomentId.MomentPushMembershipGetAllLevelsPurchaseCompleted)
}
