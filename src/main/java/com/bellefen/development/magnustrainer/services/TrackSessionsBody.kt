/*
 * Request body that carries a device ID, a user ID and a list of whale hunting sessions for
 * tracking.
 */
package com.bellefen.development.magnustrainer.services

import com.bellefen.development.magnustrainer.infrastructure.WhaleHuntingSession

data class TrackSessionsBody(
        val deviceId: String,
        val userId: String,
        val sessions: List<WhaleHuntingSession>
) : BaseBody()
