/*
 * The one call that sends the device's push token, answered as a ServiceResponse.
 */
package com.bellefen.development.magnustrainer.services

import com.bellefen.development.magnustrainer.services.datamodels.PushTokenBody
import com.bellefen.development.magnustrainer.services.datamodels.PushTokenResponse

interface IPushTokenService {
    fun registerPushToken(b: PushTokenBody): ServiceResponse<PushTokenResponse>
}
