/*
 * Holds a level's leader (user id, image URL) and the user's medal.
 */
package com.bellefen.development.magnustrainer.services.datamodels

data class GameLevelMedal(val levelId : Int, val leaderUserId : String,
                          val leaderImageUrl : String, val userMedal : Int)
