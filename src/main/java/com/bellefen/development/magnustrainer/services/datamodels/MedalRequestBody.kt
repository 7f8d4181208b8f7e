/*
 * Medal request body for one user, game and level, with fbIds; platformId defaults to
 * BaseConfig.platformId.
 */
package com.bellefen.development.magnustrainer.services.datamodels

import com.bellefen.development.magnustrainer.services.BaseBody
import com.bellefen.development.magnustrainer.services.BaseConfig

data class MedalRequestBody (
        val userId: String,
        val fbIds: List<String>,
        val gameId: Int,
        val levelId: Int,
        val platformId: Int = BaseConfig.platformId
) : BaseBody()
