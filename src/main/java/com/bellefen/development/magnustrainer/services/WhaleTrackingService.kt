package com.bellefen.development.magnustrainer.services

import com.github.kittinunf.fuel.Fuel
import com.google.gson.Gson

class WhaleTrackingService : BaseService() {
    /**
     * The sessions go as a JSON body, so each session's fields reach the server whole.
     */
    fun trackSessions(b: TrackSessionsBody): ServiceResponse<TrackSessionsResponse> =
        Fuel.post(BaseConfig.KingCnutUrl.trackSessions)
            .header("content-type" to "application/json")
            .body(Gson().toJson(b))
            .responseObject(TrackSessionsResponse.Deserializer())
            .createResponse()
}
