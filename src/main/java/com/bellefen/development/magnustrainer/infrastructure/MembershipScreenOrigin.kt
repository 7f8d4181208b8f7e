package com.bellefen.development.magnustrainer.infrastructure

/**
 * The screen the membership screen was opened from, reported with the browsing time.
 */
enum class MembershipScreenOrigin {
    MoreTab,
    LostAllLives,
    TheoryIntro,
    PreviewTheory,
    DeepLink
}
