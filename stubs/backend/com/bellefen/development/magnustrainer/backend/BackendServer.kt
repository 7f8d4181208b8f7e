// Stands in for the app's backend, which can't be had here: a small server on this machine's loopback
// that answers the paths BaseConfig names and keeps what it is sent in memory while it runs.
package com.bellefen.development.magnustrainer.backend

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.Executors

object BackendServer {
    const val DEFAULT_PORT = 8642

    /**
     * Starts a server with an empty store on 127.0.0.1:port (0 picks a free port: read it from
     * address.port). Course and theory data come from the folder the system property "backend.data"
     * names, by default stubs/backend/data under the working directory.
     */
    fun start(port: Int): HttpServer {
        val backend = Backend(File(System.getProperty("backend.data") ?: "stubs/backend/data"))
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        server.executor = Executors.newCachedThreadPool { Thread(it, "backend").apply { isDaemon = true } }
        server.createContext("/") { exchange ->
            try { answer(exchange, backend) } finally { exchange.close() }
        }
        server.start()
        return server
    }

    private fun answer(exchange: HttpExchange, backend: Backend) {
        val reply = try {
            backend.handle(Call(exchange))
        } catch (r: Refusal) {
            Reply(r.status, mapOf("message" to r.message))
        } catch (e: RuntimeException) {
            Reply(400, mapOf("message" to e.toString()))
        }
        val bytes = reply.bytes ?: Gson().toJson(reply.body ?: emptyMap<String, Any>()).toByteArray()
        exchange.responseHeaders.add("Content-Type", reply.contentType)
        exchange.sendResponseHeaders(reply.status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }
}

/**
 * Starts the server alone: the first argument is the port (default 8642, where the app looks by
 * default).
 */
fun main(args: Array<String>) {
    val server = BackendServer.start(args.firstOrNull()?.toInt() ?: BackendServer.DEFAULT_PORT)
    println("Backend stand-in listening on http://127.0.0.1:${server.address.port}/")
    Thread.currentThread().join()
}

/**
 * An answer refused with an HTTP status.
 */
class Refusal(val status: Int, message: String) : RuntimeException(message)

class Reply(val status: Int, val body: Any?, val bytes: ByteArray? = null, val contentType: String = "application/json; charset=utf-8")

/**
 * One request: its path without the leading slash, the bearer token, and its parameters from the
 * query and from a form body (a Fuel list "key[]=a&key[]=b" is read as the list of key).
 */
class Call(exchange: HttpExchange) {
    val method: String = exchange.requestMethod
    val path: String = exchange.requestURI.path.trimStart('/').trimEnd('/')
    val host: String = exchange.requestHeaders.getFirst("Host") ?: "127.0.0.1"
    val token: String? = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.trim()
    val contentType: String = exchange.requestHeaders.getFirst("Content-Type")?.trim() ?: ""
    val bytes: ByteArray = exchange.requestBody.readBytes()
    private val params = mutableMapOf<String, MutableList<String>>()

    init {
        parse(exchange.requestURI.rawQuery)
        if (contentType.startsWith("application/x-www-form-urlencoded")) parse(String(bytes))
    }

    private fun parse(encoded: String?) {
        encoded?.split('&')?.filter { it.isNotEmpty() }?.forEach { pair ->
            val key = URLDecoder.decode(pair.substringBefore('='), "UTF-8").removeSuffix("[]")
            params.getOrPut(key) { mutableListOf() }.add(URLDecoder.decode(pair.substringAfter('=', ""), "UTF-8"))
        }
    }

    val isJson get() = contentType.contains("json")
    val json: JsonElement get() = JsonParser().parse(String(bytes, Charsets.UTF_8))

    fun params(): Map<String, String> = params.mapValues { it.value.first() }
    fun param(name: String): String? = params[name]?.firstOrNull()
    fun list(name: String): List<String> = params[name] ?: emptyList()
    fun required(name: String): String = param(name) ?: throw Refusal(400, "$name is missing")
    fun int(name: String): Int = required(name).toInt()
}
