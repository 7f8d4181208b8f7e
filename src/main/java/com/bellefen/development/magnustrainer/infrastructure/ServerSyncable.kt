/*
 * Posts a JSON body to a URL that the subclass supplies and turns the reply into a V with a
 * deserializer that the subclass also supplies. The callback overloads chain from requestBody to
 * JsonObject to String. They run the request on a background thread, then switch to the UI thread.
 * On a 2xx status they call onSuccessCallback and then the callback with null, and otherwise the
 * callback with a new Throwable. The Single overload returns Fuel's Rx result and never calls
 * onSuccessCallback.
 */
package com.bellefen.development.magnustrainer.infrastructure

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.rx.rxObject
import com.github.kittinunf.result.Result
import com.google.gson.JsonObject
import com.bellefen.development.magnustrainer.services.BaseService
import com.bellefen.development.magnustrainer.services.ServiceResponse
import io.reactivex.Single
import javax.inject.Inject
import javax.inject.Named
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

abstract class ServerSyncable<V : Any> {
    @Inject
    @Named("simpleStorage")
    lateinit var simpleStorage: SimpleStorage

    @Inject
    @Named("sqliteManager")
    lateinit var sqliteManager: TrainerDatabase

    /**
     * Built lazily on first access, so instantiateDeserializer runs at most once per instance, and
     * every overload shares the same deserializer.
     */
    val deserializer: ResponseDeserializable<V> by lazy { instantiateDeserializer() }

    abstract val url: String
    abstract val requestBody: JsonObject?

    abstract fun instantiateDeserializer(): ResponseDeserializable<V>

    abstract fun onSuccessCallback(body: V?)

    fun syncToServer(callback: (Throwable?) -> Unit) {
        // When requestBody is null, no request is sent and the callback is never invoked.
        requestBody?.let {
            syncToServer(it, callback)
        }
    }

    fun syncToServer(requestBody: JsonObject, callback: (Throwable?) -> Unit) {
        syncToServer(requestBody.toString(), callback)
    }

    fun syncToServer(body: String, callback: (Throwable?) -> Unit) {
        doAsync {
            val response = BaseService().createResponse(
                    Fuel
                            .post(url)
                            .header("content-type" to " application/json")
                            .body(body)
                            .responseObject(deserializer)
            )

            uiThread {
                if (response.isSuccess()) {
                    onSuccessCallback(response.content)
                    callback(null)
                } else callback(Throwable())
            }
        }
    }

    fun syncToServer(body: String): Single<Result<V, FuelError>> {
        return Fuel.post(url)
                .header("content-type" to " application/json")
                .body(body)
                .rxObject(deserializer)
    }
}

/**
 * Any status from 200 through 299 counts as success, so 204 passes and 304 does not.
 */
fun ServiceResponse<out Any?>.isSuccess(): Boolean = statusCode in 200..299
