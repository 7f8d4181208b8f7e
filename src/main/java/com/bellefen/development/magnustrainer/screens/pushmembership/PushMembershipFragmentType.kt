package com.bellefen.development.magnustrainer.screens.pushmembership

/**
 * What the membership offer screen offers, each with the texts and image it shows. It travels in
 * the fragment's arguments, so it stays Serializable (as every enum is).
 */
enum class PushMembershipFragmentType(val resources: PushMembershipUIResources) {
    AfterCompletingOnboardingOrSecondSession(BulletPointResources.MEMBERSHIP_BENEFITS),
    UnlockAllLessons(RegularResources.UNLOCK_ALL_LESSONS),
    GetInfiniteLives(RegularResources.GET_INFINITE_LIVES),
    SkipLevel(RegularResources.SKIP_LEVEL),
    GetAllLevels(RegularResources.GET_ALL_LEVELS),
    /**
     * The discount offer of a deep link: a yearly and a lifetime product at ad hoc prices.
     */
    WC_OFFER(BulletPointResources.WC_OFFER)
}
