package com.bellefen.development.magnustrainer.services.datamodels

import com.bellefen.development.magnustrainer.services.BaseBody

/**
 * Links a Facebook identity to the user with the given id.
 */
data class ConnectFacebookBody(val userId: String,
                               val facebookId: String) : BaseBody()
