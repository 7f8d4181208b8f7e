/*
 * Request body carrying the fbIds for a leaderboard call; it extends BaseBody.
 */
package com.bellefen.development.magnustrainer.services.datamodels

import com.bellefen.development.magnustrainer.services.BaseBody
import com.bellefen.development.magnustrainer.services.BaseConfig

/**
 * platformId falls back to BaseConfig.platformId when the caller omits it.
 */
data class LeaderboardRequestBody (
    val fbIds: List<String>,
    val platformId: Int = BaseConfig.platformId
) : BaseBody()
