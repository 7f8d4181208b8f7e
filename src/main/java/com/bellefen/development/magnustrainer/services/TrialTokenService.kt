/*
 * Makes two POST calls about trial tokens: one checks whether a token is valid for a special
 * offer, and the other consumes the token. Each call builds a body, posts its parameters to a URL
 * from BaseConfig.KingCnutUrl, deserializes the reply and wraps it with createResponse.
 */
package com.bellefen.development.magnustrainer.services

import com.github.kittinunf.fuel.httpPost
import com.bellefen.development.magnustrainer.screens.specialoffer.SpecialOfferType

class TrialTokenService : BaseService() {

    /**
     * Sends the enum constant's name as the offer name. Because Fuel's responseObject is called
     * without a callback, the request blocks the calling thread.
     */
    fun trialTokenIsValid(trialToken: String, specialOfferType: SpecialOfferType): ServiceResponse<TrialTokenIsValidResponse> {
        val body = TrialTokenIsValidBody(trialToken, specialOfferType.name)

        val response = BaseConfig.KingCnutUrl.trialTokenIsValid
                .httpPost(body.getParameters())
                .responseObject(TrialTokenIsValidResponse.Deserializer())

        return response.createResponse()
    }

    /**
     * Blocks like the validity check and reads the reply with EmptyResponse's deserializer.
     */
    fun consumeTrialToken(trialToken: String): ServiceResponse<EmptyResponse> {
        val body = ConsumeTrialTokenBody(trialToken)

        val response = BaseConfig.KingCnutUrl.consumeTrialToken
                .httpPost(body.getParameters())
                .responseObject(EmptyResponse.Deserializer())

        return response.createResponse()
    }
}
