package com.bellefen.development.magnustrainer.infrastructure

/**
 * The server's verdict on one purchase token sent to it.
 */
data class SyncResponse(
        val token: String,
        val success: Boolean
)
