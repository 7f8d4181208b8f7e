/*
 * Fetches theory material from TheaUrl endpoints with GET requests, so bodies become query
 * parameters through toParameters. The chapter structure is parsed with TheoryContent's
 * deserializer. The document and hiThea replies share TheoryDocument's deserializer and come back
 * as strings, and each result is wrapped by createResponse.
 */
package com.bellefen.development.magnustrainer.services

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.httpGet
import com.google.gson.JsonObject
import com.bellefen.development.magnustrainer.services.datamodels.TheoryChaptersBody
import com.bellefen.development.magnustrainer.services.datamodels.TheoryContent
import com.bellefen.development.magnustrainer.services.datamodels.TheoryDocument
import com.bellefen.development.magnustrainer.services.datamodels.TheoryDocumentBody
import java.util.Date
import kotlin.reflect.full.memberProperties

// Turns the final properties of a body into request parameters; dates and JSON objects are sent as strings.
private inline fun <reified T : Any> T.toParameters(): List<Pair<String, Any?>> =
    T::class.memberProperties
        .filter { it.isFinal }
        .map { property ->
            val value = when (val raw = property.get(this)) {
                is Date -> BaseBody.sdf.format(raw)
                is JsonObject -> raw.toString()
                else -> raw
            }
            property.name to value
        }

class TheoryService: BaseService(), ITheoryService {
    /**
     * asReversed gives a reversed view of the parameter list, so the query parameters go out in
     * the opposite order from the one memberProperties yields.
     */
    override fun getTheoryStructure(b: TheoryChaptersBody): ServiceResponse<TheoryContent> =

        BaseConfig.TheaUrl.theoryChaptersVersion.httpGet(b.toParameters().asReversed())
            .responseObject(TheoryContent.Deserializer())
            .createResponse()


    override fun getTheoryDocument(b: TheoryDocumentBody): ServiceResponse<String> =
        BaseConfig.TheaUrl.theoryDocument.httpGet(b.toParameters())
            .responseObject(TheoryDocument.Deserializer())
            .createResponse()

    /**
     * Takes no parameters and reuses TheoryDocument's deserializer, so its reply is returned as a
     * plain string, the same as a document.
     */
    override fun hiThea(): ServiceResponse<String> =
        BaseConfig.TheaUrl.hiThea.httpGet()
            .responseObject(TheoryDocument.Deserializer())
            .createResponse()

}
