/*
 * Counts every record in the input list, whether or not it is completed.
 */
package com.bellefen.development.magnustrainer.infrastructure

import androidx.arch.core.util.Function

object CompletedLessonCount : Function<List<TheoryResult>, Int> {
        override fun apply(input: List<TheoryResult>): Int = input.size
}
