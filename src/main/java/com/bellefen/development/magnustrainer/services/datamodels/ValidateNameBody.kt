/*
 * Request body holding one name to validate; extends BaseBody.
 */
package com.bellefen.development.magnustrainer.services.datamodels

import com.bellefen.development.magnustrainer.services.BaseBody

data class ValidateNameBody(val name: String) : BaseBody()
