/*
 * Request body that pairs a trial token with the name of the special offer it is checked against.
 */
package com.bellefen.development.magnustrainer.services

data class TrialTokenIsValidBody(
        val trialToken: String,
        val specialOfferName: String
) : BaseBody()
