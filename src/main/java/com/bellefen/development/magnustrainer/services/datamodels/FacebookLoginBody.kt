/*
 * Request body pairing a Facebook access token with an email that may be null.
 */
package com.bellefen.development.magnustrainer.services.datamodels

import com.bellefen.development.magnustrainer.services.BaseBody

data class FacebookLoginBody(val access_token: String,
                             val email: String?) : BaseBody()
