/*
 * Submits game results and reads level progression and challenge tickets from the server,
 * following the same pattern as the other services. Each call builds a URL from
 * BaseConfig.KingCnutUrl, sends a blocking Fuel request, decodes the reply with the matching
 * Deserializer, and wraps the request, response and result in a ServiceResponse via
 * createResponse. The methods share no state.
 */
package com.bellefen.development.magnustrainer.services

import com.github.kittinunf.fuel.httpGet
import com.github.kittinunf.fuel.httpPost
import com.bellefen.development.magnustrainer.services.datamodels.ChallengeTicketResponse
import com.bellefen.development.magnustrainer.services.datamodels.GameProgressionResponse
import com.bellefen.development.magnustrainer.services.datamodels.GameResultBody
import com.bellefen.development.magnustrainer.services.datamodels.GameResultResponse

class GameLevelService : BaseService(), IGameLevelService {
    override fun submitGameResult(b: GameResultBody): ServiceResponse<GameResultResponse> {
        val url = BaseConfig.KingCnutUrl.gameResult

        val params = BaseBody.finals(b)

        val (request, response, result) = url
            .httpPost(params)
            .responseObject(GameResultResponse.Deserializer())

        return createResponse(Triple(request, response, result))
    }

    /**
     * Takes only a user id and builds the GameProgression body itself, so callers do not need to
     * know the platform id that the body adds.
     */
    override fun getGameProgression(userId: String): ServiceResponse<GameProgressionResponse> {
        val progression = GameProgression(userId)
        val url = BaseConfig.KingCnutUrl.gameLevelsPOST
        val params = BaseBody.finals(progression)

        val (request, response, result) = url
            .httpPost(params)
            .responseObject(GameProgressionResponse.Deserializer())

        return createResponse(Triple(request, response, result))
    }

    /**
     * This is the only GET in the class and the only call that sends no parameters, so the reply
     * depends on the endpoint alone.
     */
    override fun getChallengeTickets(): ServiceResponse<ChallengeTicketResponse> {
        val url = BaseConfig.KingCnutUrl.challengeTickets

        val (request, response, result) = url
                .httpGet()
                .responseObject(ChallengeTicketResponse.Deserializer())

        return createResponse(Triple(request, response, result))

    }


}
