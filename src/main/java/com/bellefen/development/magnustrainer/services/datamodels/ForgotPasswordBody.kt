/*
 * Request body carrying only the email whose password reset is requested.
 */
package com.bellefen.development.magnustrainer.services.datamodels

import com.bellefen.development.magnustrainer.services.BaseBody

data class ForgotPasswordBody(val email: String) : BaseBody()
