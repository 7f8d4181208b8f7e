/*
 * Each constant is built from two string resources and an image. Beyond that it relies on
 * defaults: text below the image, disclaimer at the bottom of the screen, no title, and a price
 * margin of 32.
 */
package com.bellefen.development.magnustrainer.screens.pushmembership

import com.bellefen.development.magnustrainer.R

/**
 * Offers that say what a membership unlocks in a header and a body text, below their image.
 */
enum class RegularResources(
        header: Int,
        body: Int,
        override val imageResource: ImageResource,
        override val attachHeartsBar: Boolean = false,
        override val backgroundColorResource: Int = R.color.colorPrimary,
        override val titleResource: Int? = null,
        override val imageIsPlacedBetweenTheText: Boolean = false,
        override val priceTextTopMargin: Int = 32,
        override val disclaimerTextIsAnchoredToTheBottomOfTheScreen: Boolean = true
) : PushMembershipUIResources {
    /**
     * This is the only wide (200 by 120) and rounded image.
     */
    UNLOCK_ALL_LESSONS(R.string.PushMembershipLessonsHeader, R.string.PushMembershipLessonsBody,
            ImageResource(R.drawable.lesson_members, 200, 120, 40, rounded = true)),
    /**
     * This is the only regular offer that shows the hearts bar.
     */
    GET_INFINITE_LIVES(R.string.PushMembershipLivesHeader, R.string.PushMembershipLivesBody,
            ImageResource(R.drawable.inapp_lives_infinite, 120, 120, 40), attachHeartsBar = true),
    SKIP_LEVEL(R.string.PushMembershipSkipLevelHeader, R.string.PushMembershipSkipLevelBody,
            ImageResource(R.drawable.inapp_skiplevel, 120, 120, 40)),
    GET_ALL_LEVELS(R.string.PushMembershipLevelsHeader, R.string.PushMembershipLevelsBody,
            ImageResource(R.drawable.inapp_premium, 120, 120, 40));

    /**
     * Both texts are 280 units wide. The header is 20 sp with a top margin of 24, and the body
     * uses the default 14 sp with a top margin of 12.
     */
    val stringResources = HeaderAndBodyResources(
            HeaderAndBodyResources.Text(header, 280, 24, 20f),
            HeaderAndBodyResources.Text(body, 280, 12))
}
