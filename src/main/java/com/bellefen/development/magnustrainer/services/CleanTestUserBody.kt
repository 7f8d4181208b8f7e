package com.bellefen.development.magnustrainer.services

/**
 * type is a CleanType's type; uuid names the one game result to remove (CleanType.Game).
 */
data class CleanTestUserBody(
        val email: String,
        val type: String,
        val uuid: String? = null
) : BaseBody()
