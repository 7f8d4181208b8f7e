/*
 * The calls for submitting a finished game's result and reading a user's progression and this
 * week's challenge tickets. Each answers with a ServiceResponse whose content is null on failure.
 */
package com.bellefen.development.magnustrainer.services

import com.bellefen.development.magnustrainer.services.datamodels.ChallengeTicketResponse
import com.bellefen.development.magnustrainer.services.datamodels.GameProgressionResponse
import com.bellefen.development.magnustrainer.services.datamodels.GameResultBody
import com.bellefen.development.magnustrainer.services.datamodels.GameResultResponse

interface IGameLevelService {
    fun submitGameResult(b: GameResultBody): ServiceResponse<GameResultResponse>
    fun getGameProgression(userId: String): ServiceResponse<GameProgressionResponse>
    fun getChallengeTickets(): ServiceResponse<ChallengeTicketResponse>
}
