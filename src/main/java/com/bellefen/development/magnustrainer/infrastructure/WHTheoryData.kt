/*
 * Theory entry kept in a session's list: id, origin, pages, reading type, preview flag, study
 * seconds.
 */
package com.bellefen.development.magnustrainer.infrastructure

data class WHTheoryData(
    val theoryId: Int,
    val origins: TheoryOrigin,
    var startingPage: Int,
    var endingPage: Int,
    var readingType: TheoryReadingType,
    var hitsPreviewScreen: Boolean,
    var studyTimeInS: Int,
)
