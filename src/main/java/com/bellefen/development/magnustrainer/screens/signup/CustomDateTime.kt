package com.bellefen.development.magnustrainer.screens.signup

import org.joda.time.DateTime
import org.joda.time.DateTimeZone

/**
 * The date that stands for a birth year, which is all the app asks for: the middle of that year
 * (1 July, noon UTC), so that it falls in the same year in every time zone.
 */
fun customDateTime(birthYear: Int): DateTime = DateTime(birthYear, 7, 1, 12, 0, DateTimeZone.UTC)
