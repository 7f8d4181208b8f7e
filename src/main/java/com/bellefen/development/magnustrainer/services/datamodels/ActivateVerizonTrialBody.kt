/*
 * Request body for activateVerizonTrial, holding only the trial token.
 */
package com.bellefen.development.magnustrainer.services.datamodels

import com.bellefen.development.magnustrainer.services.BaseBody

data class ActivateVerizonTrialBody(val trialToken: String) : BaseBody()
