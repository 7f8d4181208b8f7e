/*
 * Request body holding one email address to validate; extends BaseBody.
 */
package com.bellefen.development.magnustrainer.services.datamodels

import com.bellefen.development.magnustrainer.services.BaseBody

data class ValidateEmailBody(val email: String) : BaseBody()
