/*
 * Only timeSpentInS is mutable, and because it sits in the constructor, changing it changes equals
 * and hashCode.
 */
package com.bellefen.development.magnustrainer.infrastructure

data class WHMembershipScreenData(
    val timeStamp: Long,
    val origins: MembershipScreenOrigin,
    var timeSpentInS: Int
)
