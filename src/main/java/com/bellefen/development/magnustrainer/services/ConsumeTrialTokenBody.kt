/*
 * Request body whose only field of its own is one trial token string.
 */
package com.bellefen.development.magnustrainer.services

data class ConsumeTrialTokenBody(
        val trialToken: String
) : BaseBody()
