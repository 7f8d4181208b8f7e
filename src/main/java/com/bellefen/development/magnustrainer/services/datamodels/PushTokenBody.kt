/*
 * Data sent with a push token: an optional reminder Date plus one flag per weekday, each false
 * unless passed, so callers name only the days they want.
 */
package com.bellefen.development.magnustrainer.services.datamodels

import com.bellefen.development.magnustrainer.services.BaseBody

import java.util.Date

data class PushTokenBody(val pushToken: String,
                         val remindTime: Date?,
                         val monday: Boolean = false,
                         val tuesday: Boolean = false,
                         val wednesday: Boolean = false,
                         val thursday: Boolean = false,
                         val friday: Boolean = false,
                         val saturday: Boolean = false,
                         val sunday: Boolean = false) : BaseBody()
