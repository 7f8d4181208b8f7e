/*
 * Sends the app's Facebook login, account-link, leaderboard and medal requests to endpoints from
 * BaseConfig.KingCnutUrl and wraps each reply in a ServiceResponse. Every method takes the same
 * path: pick the endpoint URL, turn the body into request parameters with BaseBody.finals, POST
 * them through Fuel, decode the reply with the response type's own Deserializer, and pass the
 * resulting Triple to createResponse from BaseService. No method reads or writes fields, so the
 * calls can be made in any order. Fuel's responseObject without a handler blocks until the reply
 * arrives, so callers should run these calls off the Android UI thread.
 */
package com.bellefen.development.magnustrainer.services

import com.github.kittinunf.fuel.httpPost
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

class FacebookService : BaseService(), IFacebookService {

    override fun loginWithFacebook(b: FacebookLoginBody): ServiceResponse<FacebookLoginResponse> {
        val url = BaseConfig.KingCnutUrl.authFacebook

        val params = BaseBody.finals(b)

        // Destructuring works because the blocking responseObject returns a Triple of request,
        // response and Result. The parts are packed back into a Triple so createResponse gets all
        // three together.
        val (request, response, result) = url
            .httpPost(params)
            .responseObject(FacebookLoginResponse.Deserializer())
        return createResponse(Triple(request, response, result))
    }

    override fun connectFacebook(b: ConnectFacebookBody): ServiceResponse<ConnectFacebookResponse> {
        val url = BaseConfig.KingCnutUrl.facebookConnect
        val params = BaseBody.finals(b)

        val (request, response, result) = url
            .httpPost(params)
            .responseObject(ConnectFacebookResponse.Deserializer())
        return createResponse(Triple(request, response, result))
    }

    override fun getLeaderboard(b: LeaderboardRequestBody): ServiceResponse<LeaderboardResponse> {
        val url = BaseConfig.KingCnutUrl.facebookLeaderboard

        val params = BaseBody.finals(b)

        val (request, response, result) = url
            .httpPost(params)
            .responseObject(LeaderboardResponse.Deserializer())

        return createResponse(Triple(request, response, result))
    }

    /**
     * Uses the singular gameLevelMedal endpoint and MedalResponse. getMedals below differs only in
     * its endpoint, body type and response type.
     */
    override fun getMedal(b: MedalRequestBody): ServiceResponse<MedalResponse> {
        val url = BaseConfig.KingCnutUrl.gameLevelMedal

        val params = BaseBody.finals(b)

        val (request, response, result) = url
            .httpPost(params)
            .responseObject(MedalResponse.Deserializer())

        return createResponse(Triple(request, response, result))
    }

    override fun getMedals(b: MedalsRequestBody): ServiceResponse<MedalsResponse> {
        val url = BaseConfig.KingCnutUrl.gameLevelMedals

        val params = BaseBody.finals(b)

        val (request, response, result) = url
            .httpPost(params)
            .responseObject(MedalsResponse.Deserializer())

        return createResponse(Triple(request, response, result))
    }

}
