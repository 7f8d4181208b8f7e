package com.bellefen.development.magnustrainer.infrastructure

import java.util.Date

/**
 * The reading progress of one lesson, as stored in the TheoryResult table: the page reached, the
 * lesson's page count, and whether it was completed. timestamp is when it was first read.
 */
class TheoryResult(
        @PrimaryKey
        var id: Int = 0,
        var page: Int = 0,
        var totalPages: Int = 0,
        var categoryId: Int = 0,
        var completed: Boolean = false,
        var timestamp: Date = Date())
