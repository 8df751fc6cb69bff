// Stand-in backend: the live-location websocket (`/ws/v2/?auth_token=...`), relaying location requests, locations and acks between circle members.
package standin

import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URI
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import kotlinx.serialization.json.JsonObject
import org.java_websocket.WebSocket
import org.java_websocket.handshake.ClientHandshake
import org.java_websocket.server.WebSocketServer

/**
 * A client subscribes per circle to channels ("location_request", "locations", "ack") with
 * `{"subscribe":[channels],"circles":[ids]}`; what it sends goes to the members subscribed to the matching channel.
 */
class LiveLocationSocket(private val state: BackendState, port: Int) :
    WebSocketServer(InetSocketAddress(InetAddress.getLoopbackAddress(), port)) {

    private class Client(val userId: String, val subscriptions: MutableSet<Pair<String, String>> = ConcurrentHashMap.newKeySet())

    private val clients = ConcurrentHashMap<WebSocket, Client>()
    private val started = CountDownLatch(1)

    /** The acks the devices sent (their answers to location requests), oldest first. */
    val acks = java.util.concurrent.ConcurrentLinkedQueue<JsonObject>()

    /** The port it listens on, once started. */
    val boundPort: Int get() = port

    init {
        isReuseAddr = true
    }

    fun startAndWait() {
        start()
        started.await(10, TimeUnit.SECONDS)
    }

    override fun onStart() = started.countDown()

    override fun onOpen(conn: WebSocket, handshake: ClientHandshake) {
        val token = URI(conn.resourceDescriptor).rawQuery.orEmpty().split('&')
            .firstOrNull { it.startsWith("auth_token=") }?.substringAfter('=')?.let { java.net.URLDecoder.decode(it, "UTF-8") }
        val user = synchronized(state) { state.sessionUser(token) }
        if (user == null) conn.close(4001, "no valid session") else clients[conn] = Client(user)
    }

    override fun onClose(conn: WebSocket, code: Int, reason: String?, remote: Boolean) {
        clients.remove(conn)
    }

    override fun onError(conn: WebSocket?, ex: Exception) {
        state.log("websocket: $ex")
    }

    override fun onMessage(conn: WebSocket, message: String) {
        val client = clients[conn] ?: return
        val body = parseJson(message).asObject()
        synchronized(state) {
            val mine = state.circlesOf(client.userId)
            body["subscribe"]?.let { subscribe(client, body, mine, true) }
            body["unsubscribe"]?.let { subscribe(client, body, mine, false) }
            body["location"]?.asObject()?.let { location ->
                val circles = location.strings("circles").filter { it in mine }
                val stored = JsonObject(location + mapOf("creator" to json(client.userId), "created" to json(state.now()), "circles" to json(circles)))
                state.trackings[client.userId] = stored.toMutableMap()
                val out = obj("locations" to listOf(JsonObject(location + ("user_id" to json(client.userId)))))
                circles.forEach { send(it, "locations", out.toString()) }
            }
            body["location_request"]?.asObject()?.let { request ->
                val circle = request.str("circle") ?: return
                if (circle in mine) requestLocation(request.str("user_id") ?: return, client.userId, listOf(circle))
            }
            body["ack"]?.asObject()?.let { ack ->
                val circle = ack.str("circle") ?: return
                acks += ack
                if (circle in mine) send(circle, "ack", obj("ack" to ack).toString())
            }
        }
    }

    private fun subscribe(client: Client, body: JsonObject, mine: List<String>, on: Boolean) {
        val channels = body.strings(if (on) "subscribe" else "unsubscribe")
        for (circle in body.strings("circles").filter { it in mine }) {
            for (channel in channels) {
                if (on) client.subscriptions += channel to circle else client.subscriptions -= channel to circle
            }
        }
    }

    private fun send(circle: String, channel: String, text: String, onlyTo: String? = null): Boolean {
        val targets = clients.filter { (_, c) -> (channel to circle) in c.subscriptions && (onlyTo == null || c.userId == onlyTo) }
        targets.keys.forEach { if (it.isOpen) it.send(text) }
        return targets.isNotEmpty()
    }

    /** Asks [trackee]'s open sockets for a fresh location; true when one of them listens for requests. */
    fun requestLocation(trackee: String, requester: String, circles: List<String>): Boolean = circles.any { circle ->
        val message = obj("location_request" to obj("max_time" to 15, "max_count" to 3, "circle" to circle, "requester_id" to requester))
        send(circle, "location_request", message.toString(), trackee)
    }
}
