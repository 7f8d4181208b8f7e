/*
 * Holds one session's metrics for a device and user; the constructor fixes identity and start
 * time, while counters, flags and event lists start at defaults and can change afterwards.
 */
package com.bellefen.development.magnustrainer.infrastructure

import com.bellefen.development.magnustrainer.models.MembershipType

import java.util.ArrayList
import java.util.Date

data class WhaleHuntingSession(
    val deviceId: String,
    val userId: String,
    val sessionNumber: Int,
    val startTime: Long,
) {
    /**
     * Body properties are left out of the generated equals, hashCode, toString and copy, which use
     * only the four constructor values.
     */
    var backgroundTimeInS: Int = 0
    var gameTimeInS: Int = 0
    var livesLost: Int = 0
    var loggedIn: Boolean = false
    var navigationTimeInS: Int = 0
    var sessionTimeInS: Int = 0
    var signupTimeStamp: Long? = null
    var studyTimeInS: Int = 0
    var synced: Boolean = false
    /**
     * Fixed defaults are set at construction, so this is never null.
     */
    var curriculumCompletion: CurriculumCompletion = CurriculumCompletion(
        "Rook",
        "1",
        "30",
        "67"
    )

    /**
     * Epoch millis at construction, so it equals creation time until reassigned.
     */
    var endTime: Long = Date().time
    var games: MutableList<WHGameData> = ArrayList()
    var theory: MutableList<WHTheoryData> = ArrayList()
    var lostAllLivesScreenEvents: MutableList<WHLostAllLivesScreenData> = ArrayList()
    var membershipScreenEvents: MutableList<WHMembershipScreenData> = ArrayList()
    var purchaseEvents: MutableList<WHPurchaseEvent> = ArrayList()
    /**
     * Stores the id of MembershipType.NONE, not the enum value itself.
     */
    var membershipType = MembershipType.NONE.id
}
