/*
 * The calls that involve Facebook: signing in with a Facebook identity, linking one to an existing
 * user, and reading the Facebook leaderboard and game-level medals. Each method answers with a
 * ServiceResponse, so a caller checks statusCode and error instead of relying on content, which is
 * null on failure. Each call takes a single request body type of its own.
 */
package com.bellefen.development.magnustrainer.services

import com.bellefen.development.magnustrainer.services.datamodels.ConnectFacebookBody
import com.bellefen.development.magnustrainer.services.datamodels.ConnectFacebookResponse
import com.bellefen.development.magnustrainer.services.datamodels.FacebookLoginBody
import com.bellefen.development.magnustrainer.services.datamodels.FacebookLoginResponse
import com.bellefen.development.magnustrainer.services.datamodels.LeaderboardRequestBody
import com.bellefen.development.magnustrainer.services.datamodels.LeaderboardResponse
import com.bellefen.development.magnustrainer.services.datamodels.MedalRequestBody
import com.bellefen.development.magnustrainer.services.datamodels.MedalResponse
import com.bellefen.development.magnustrainer.services.datamodels.MedalsRequestBody
import com.bellefen.development.magnustrainer.services.datamodels.MedalsResponse

interface IFacebookService {
    fun loginWithFacebook(b: FacebookLoginBody): ServiceResponse<FacebookLoginResponse>
    fun connectFacebook(b: ConnectFacebookBody): ServiceResponse<ConnectFacebookResponse>
    fun getLeaderboard(b: LeaderboardRequestBody): ServiceResponse<LeaderboardResponse>
    fun getMedal(b: MedalRequestBody): ServiceResponse<MedalResponse>
    fun getMedals(b: MedalsRequestBody): ServiceResponse<MedalsResponse>
}
