package com.bellefen.development.magnustrainer.infrastructure

/**
 * How a lesson was read this time, sent by name with each lesson read.
 */
enum class TheoryReadingType {
    FirstRead,
    FirstReadAndComplete,
    ResumeReading,
    ResumesAndFinishesReading,
    ReRead
}
