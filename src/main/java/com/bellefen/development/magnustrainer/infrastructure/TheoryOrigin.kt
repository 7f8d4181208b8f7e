package com.bellefen.development.magnustrainer.infrastructure

/**
 * Where a lesson was opened from, sent by name with each lesson read.
 */
enum class TheoryOrigin {
    StudyTab,
    Curriculum,
    RajasRiddle
}
