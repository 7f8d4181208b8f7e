/*
 * Wraps the friends response, whose users sit under the data key.
 */
package com.bellefen.development.magnustrainer.infrastructure

import com.bellefen.development.magnustrainer.services.BaseBody

data class FacebookUsers(
        val data: List<FacebookUser>
): BaseBody()
