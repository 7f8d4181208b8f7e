/*
 * Sends puzzle-solving data to the server through Fuel in three ways. A single attempt is posted
 * with key/value parameters built by reflecting over the body's properties. A batch is posted as a
 * Gson JSON body. The next batch is fetched with a GET whose query parameters are built by the
 * same reflection. Each Fuel result is wrapped by createResponse from BaseService.
 */
package com.bellefen.development.magnustrainer.services

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.httpGet
import com.github.kittinunf.fuel.httpPost
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.bellefen.development.magnustrainer.screens.gamesummary.NextBatchBody
import com.bellefen.development.magnustrainer.screens.gamesummary.NextBatchResponse
import com.bellefen.development.magnustrainer.screens.gamesummary.PuzzleBatchBody
import com.bellefen.development.magnustrainer.screens.gamesummary.PuzzleSolvingBody
import java.util.Date
import kotlin.reflect.full.memberProperties

class PuzzleSolvingService : BaseService(), IPuzzleSolvingService {

    override fun registerPuzzleSolvingAttempt(b: PuzzleSolvingBody): ServiceResponse<EmptyResponse> {
        // Reflection reads every non-open property of PuzzleSolvingBody, so adding such a property
        // adds a request parameter named after the Kotlin property.
        return createResponse(BaseConfig.ArpadUrl.attempt
                .httpPost(PuzzleSolvingBody::class.memberProperties.filter { it.isFinal }.map { it ->
                    // Dates and JSON objects are sent as strings
                    var value: Any? = it.get(b)
                    // Dates go through the shared BaseBody.sdf formatter, so every date is sent in
                    // the same string format.
                    if (value is Date) {
                        value = BaseBody.sdf.format(value)
                    } else if (value is JsonObject) {
                        value = value.toString()
                    }
                    // All other values, null included, are passed to Fuel unchanged.
                    Pair(it.name, value)
                })
                .responseObject(EmptyResponse.Deserializer()))
    }

    override fun registerPuzzleBatch(b: PuzzleBatchBody): ServiceResponse<EmptyResponse> {
        // Unlike a single attempt, the whole batch travels as one JSON body, and the null argument
        // supplies no form parameters.
        return createResponse(Fuel.post(BaseConfig.ArpadUrl.batch, null)
                .header("content-type" to " application/json")
                .body(Gson().toJson(b))
                .responseObject(EmptyResponse.Deserializer()))
    }

    override fun getNextPuzzleBatch(b: NextBatchBody): ServiceResponse<NextBatchResponse> {
        // This uses the same property-to-parameter conversion as registerPuzzleSolvingAttempt, but
        // the pairs end up in the GET query string.
        return createResponse(BaseConfig.ArpadUrl.getNextPuzzleBatch
                .httpGet(NextBatchBody::class.memberProperties.filter { it.isFinal }.map { it ->
                    // Dates and JSON objects are sent as strings
                    var value: Any? = it.get(b)
                    if (value is Date) {
                        value = BaseBody.sdf.format(value)
                    } else if (value is JsonObject) {
                        value = value.toString()
                    }
                    Pair(it.name, value)
                })
                .responseObject(NextBatchResponse.Deserializer()))
    }
}
