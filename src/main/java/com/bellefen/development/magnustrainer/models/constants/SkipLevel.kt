/*
 * Constants for level skipping: a storage key for the last skip time, a two-day wait (172,800,000
 * ms) and three required attempts.
 */
package com.bellefen.development.magnustrainer.models.constants

import org.joda.time.Duration

const val TIME_FOR_LAST_SKIP_LEVEL_SIMPLE_STORAGE_KEY: String = "com.bellefen.development.magnustrainer.TimeForLastSkipLevel"
const val DAYS_TO_WAIT_FOR_SKIP_LEVEL: Long = 2L
val TIME_TO_WAIT_FOR_SKIP_LEVEL: Long = Duration.standardDays(DAYS_TO_WAIT_FOR_SKIP_LEVEL).millis

const val ATTEMPTS_NEEDED_TO_SKIP_A_LEVEL: Int = 3
