/*
 * Holds one device's reminder schedule: a flag for each weekday plus a reminder Date, with
 * deviceId marked as the Room primary key. Every parameter has a default, so reminder defaults to
 * the time of construction.
 */
package com.bellefen.development.magnustrainer.infrastructure

import androidx.room.PrimaryKey
import java.util.Date

class Notification (
        @PrimaryKey
        var deviceId: String = "",
        var monday: Boolean = false,
        var tuesday: Boolean = false,
        var wednesday: Boolean = false,
        var thursday: Boolean = false,
        var friday: Boolean = false,
        var saturday: Boolean = false,
        var sunday: Boolean = false,
        var reminder: Date = Date())
