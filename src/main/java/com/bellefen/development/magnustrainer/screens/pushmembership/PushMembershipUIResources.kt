package com.bellefen.development.magnustrainer.screens.pushmembership

/**
 * How PushMembershipUI lays out one kind of offer. Its info text is either a header with a body
 * (RegularResources) or a list of bullet points (BulletPointResources); there is no other kind.
 * Margins and sizes are in the units of wdip/hdip.
 */
sealed interface PushMembershipUIResources {
    val backgroundColorResource: Int
    /**
     * The nav bar title; null shows none.
     */
    val titleResource: Int?
    val attachHeartsBar: Boolean
    val imageResource: ImageResource
    /**
     * True puts the text above the image.
     */
    val imageIsPlacedBetweenTheText: Boolean
    val priceTextTopMargin: Int
    val disclaimerTextIsAnchoredToTheBottomOfTheScreen: Boolean
}
