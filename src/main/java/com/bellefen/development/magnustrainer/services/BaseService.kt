package com.bellefen.development.magnustrainer.services

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result

open class BaseService {

    /**
     * Keeps the status of a failed call: Fuel reports a status outside 200..299 as a failure with
     * the server's status, and a call that reached no server with status -1.
     */
    fun <T> createResponse(t: Triple<Request, Response, Result<T, FuelError>>): ServiceResponse<T> {
        val (_, response, result) = t
        val (content, error) = result
        return ServiceResponse(response.statusCode, content, error)
    }

    @JvmName("createResponseOf")
    fun <T> Triple<Request, Response, Result<T, FuelError>>.createResponse(): ServiceResponse<T> = createResponse(this)
}
