package com.bellefen.development.magnustrainer.screens.pushmembership

import com.bellefen.development.magnustrainer.R

/**
 * Offers that list the benefits of a membership as bullet points, above their image. WC_OFFER is
 * the discount offer, which PushMembershipUI gives its two discount buttons.
 */
enum class BulletPointResources(
        override val titleResource: Int?,
        override val imageResource: ImageResource,
        override val priceTextTopMargin: Int,
        override val attachHeartsBar: Boolean = false,
        override val backgroundColorResource: Int = R.color.colorPrimary,
        override val imageIsPlacedBetweenTheText: Boolean = true,
        override val disclaimerTextIsAnchoredToTheBottomOfTheScreen: Boolean = false
) : PushMembershipUIResources {
    MEMBERSHIP_BENEFITS(null, ImageResource(R.drawable.inapp_premium, 120, 120, 8), 16),
    WC_OFFER(R.string.PushMembershipDiscountTitle, ImageResource(R.drawable.inapp_premium, 120, 120, 8), 24);

    val stringResources = listOf(
            R.string.PushMembershipBulletLessons,
            R.string.PushMembershipBulletLevels,
            R.string.PushMembershipBulletLives,
            R.string.PushMembershipBulletSkipLevel)
}
