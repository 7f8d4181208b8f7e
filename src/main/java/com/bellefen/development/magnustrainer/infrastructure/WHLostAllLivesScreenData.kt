/*
 * Only timeSpentInS is var, so it can be updated after creation while timeStamp stays fixed.
 */
package com.bellefen.development.magnustrainer.infrastructure

data class WHLostAllLivesScreenData(
    val timeStamp: Long,
    var timeSpentInS: Int
)
