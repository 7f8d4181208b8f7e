/*
 * Wraps one FacebookImage in a data field, itself also a BaseBody.
 */
package com.bellefen.development.magnustrainer.infrastructure

import com.bellefen.development.magnustrainer.services.BaseBody

data class FacebookImageData(
		val data: FacebookImage) : BaseBody()
