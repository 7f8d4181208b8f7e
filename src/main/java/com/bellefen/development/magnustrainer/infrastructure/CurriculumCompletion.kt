package com.bellefen.development.magnustrainer.infrastructure

/**
 * The last session reached in each course, as whale tracking reports it.
 */
data class CurriculumCompletion(
        var basics: String,
        var easy: String,
        var medium: String,
        var hard: String)
