/*
 * Keeps only the records whose completed flag is set, in their original order.
 */
package com.bellefen.development.magnustrainer.infrastructure

import androidx.arch.core.util.Function

object CompletedLessons : Function<List<TheoryResult>, List<TheoryResult>> {
    override fun apply(input: List<TheoryResult>): List<TheoryResult> =
            input.filter { it.completed }
}
