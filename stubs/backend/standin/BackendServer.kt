// Stand-in backend: a small server of the project's own that keeps the backend's state in memory and answers every path the app calls.
package standin

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.Executors
import kotlinx.serialization.json.JsonObject

/**
 * Serves the main API under `/api/v3/` (the app's `api_endpoint`), and the hosts that the code names for
 * status, images (both `/api/v3/`), feature flags (`/api/v1/`) and events (`/`) on the same port; the
 * live-location websocket listens on its own port. Port 0 picks a free one (what the tests do).
 */
class BackendServer(port: Int = 0, webSocketPort: Int = 0) {

    /** What the backend knows; every answer is computed from it. */
    val state = BackendState()

    private var http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)

    val liveLocation = LiveLocationSocket(state, webSocketPort)

    val port: Int = http.address.port

    /** The value for the app's `api_endpoint` setting. */
    val apiEndpoint: String get() = "http://localhost:$port/api/v3/"

    /** The value for the app's `host_websocket` setting. */
    val webSocketUrl: String get() = "ws://localhost:${liveLocation.boundPort}/ws/v2/"

    init {
        state.liveLocation = liveLocation
        serve()
    }

    private fun serve() {
        http.executor = Executors.newCachedThreadPool()
        http.createContext("/") { exchange -> exchange.use { handle(it) } }
    }

    fun start(): BackendServer {
        http.start()
        liveLocation.startAndWait()
        return this
    }

    fun stop() {
        http.stop(0)
        liveLocation.stop(1000)
    }

    /** Stops listening, keeping the state: connections are refused, as when the backend is out of reach. */
    fun pause() = http.stop(0)

    /** Listens again on the same port after [pause], with the same state. */
    fun resume() {
        http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        serve()
        http.start()
    }

    private fun handle(exchange: HttpExchange) {
        val rawPath = exchange.requestURI.rawPath
        val (prefix, path) = when {
            rawPath.startsWith("/api/v3/") -> "v3" to rawPath.removePrefix("/api/v3/")
            rawPath.startsWith("/api/v1/") -> "v1" to rawPath.removePrefix("/api/v1/")
            else -> "" to rawPath.removePrefix("/")
        }
        val query = parseQuery(exchange.requestURI.rawQuery)
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Client-ID ")?.trim()
        val request = Request(exchange.requestMethod, prefix, path.trim('/').split('/').filter { it.isNotEmpty() }, query, body, token)
        val reply = try {
            synchronized(state) { state.answer(request) }
        } catch (e: ApiError) {
            Reply(e.code, obj("status" to "error", "type" to e.type, "message" to e.message))
        } catch (e: RuntimeException) {
            Reply(400, obj("status" to "error", "type" to "validation", "message" to e.toString()))
        }
        val bytes = reply.bytes ?: reply.json.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", reply.contentType)
        exchange.sendResponseHeaders(reply.code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun parseQuery(raw: String?): Map<String, String> =
        raw.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
            val key = it.substringBefore('=')
            URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
        }

    companion object {
        const val DEFAULT_PORT = 8321
        const val DEFAULT_WEBSOCKET_PORT = 8322

        /** Starts the stand-in on the ports the app's default settings name (or the two given). */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = BackendServer(
                args.getOrNull(0)?.toInt() ?: DEFAULT_PORT,
                args.getOrNull(1)?.toInt() ?: DEFAULT_WEBSOCKET_PORT
            )
            server.state.log = { println(it) }
            server.start()
            println("Backend stand-in: ${server.apiEndpoint} (websocket ${server.webSocketUrl}); Ctrl-C stops it")
            Thread.currentThread().join()
        }
    }
}

class Request(
    val method: String,
    val prefix: String,
    val segments: List<String>,
    val query: Map<String, String>,
    val text: String,
    val token: String?,
) {
    val body: JsonObject by lazy { parseJson(text).asObject() }

    /** The path's segments if it has [pattern]'s form (`*` stands for an id) and [method]. */
    fun match(method: String, pattern: String): List<String>? {
        val parts = pattern.trim('/').split('/')
        if (method != this.method || parts.size != segments.size) return null
        val ids = ArrayList<String>()
        for (i in parts.indices) {
            if (parts[i] == "*") ids += segments[i] else if (parts[i] != segments[i]) return null
        }
        return ids
    }
}

class Reply(val code: Int, val json: JsonObject, val bytes: ByteArray? = null, val contentType: String = "application/json; charset=utf-8")

/** An error answer: the HTTP [code] and a BackendErrorResponse of [type]. */
class ApiError(val code: Int, val type: String, message: String) : RuntimeException(message)
