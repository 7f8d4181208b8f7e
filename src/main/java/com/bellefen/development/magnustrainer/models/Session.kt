package com.bellefen.development.magnustrainer.models

import java.util.Date

/**
 * A signed-in user's authentication: the token later calls carry, the id it was issued for, and
 * when it expires (null when it does not).
 */
data class Session(
        val authToken: String,
        val authId: String,
        val authTokenExpiry: Date?)
