/*
 * Registers the device's push token with the server. The PushTokenBody is turned into POST
 * parameters by BaseBody.finals, the blocking Fuel call decodes the reply with PushTokenResponse's
 * Deserializer, and createResponse wraps the request, response and result.
 */
package com.bellefen.development.magnustrainer.services

import com.github.kittinunf.fuel.httpPost
import com.bellefen.development.magnustrainer.services.datamodels.PushTokenBody
import com.bellefen.development.magnustrainer.services.datamodels.PushTokenResponse

class PushTokenService : BaseService(), IPushTokenService {
    override fun registerPushToken(b: PushTokenBody): ServiceResponse<PushTokenResponse> {
        val url = BaseConfig.KingCnutUrl.registerPushToken
        val params = BaseBody.finals(b)

        val (request, response, result) = url
                .httpPost(params)
                .responseObject(PushTokenResponse.Deserializer())

        return createResponse(Triple(request, response, result))
    }


}
