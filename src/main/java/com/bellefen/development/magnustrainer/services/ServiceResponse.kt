package com.bellefen.development.magnustrainer.services

import com.github.kittinunf.fuel.core.FuelError

/**
 * The outcome of one server call. statusCode is the HTTP status, or -1 when no connection could be
 * made; content is set only for a 2xx answer that could be read, error only for a failure.
 */
class ServiceResponse<T>(
        val statusCode: Int,
        val content: T?,
        val error: FuelError?
)
