/*
 * Same fields as MedalRequestBody minus levelId: user, fbIds and game, with platformId defaulted
 * from BaseConfig.
 */
package com.bellefen.development.magnustrainer.services.datamodels

import com.bellefen.development.magnustrainer.services.BaseBody
import com.bellefen.development.magnustrainer.services.BaseConfig

data class MedalsRequestBody (
    val userId: String,
    val fbIds: List<String>,
    val gameId: Int,
    val platformId: Int = BaseConfig.platformId
) : BaseBody()
