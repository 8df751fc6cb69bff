/*
 * Adapts an OkHttp web socket to the app's WebSocket and WebSocketListener types. Incoming text is
 * parsed as a JSON object and routed by the channel key it holds. Outgoing ClientMessages are
 * encoded with the shared Moshi instance. Together, the socket field and the connected flag give
 * three states: no socket, connecting (a socket that has not opened yet) and connected.
 */
package net.zalmevex.android.service.websocket;

import com.squareup.moshi.Moshi;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import net.zalmevex.android.service.websocket.messages.client.ClientAck;
import net.zalmevex.android.service.websocket.messages.client.ClientMessage;
import net.zalmevex.android.service.websocket.messages.server.ServerLocationMessage;
import net.zalmevex.android.service.websocket.messages.server.ServerSideLocationRequestMessage;

/** The live-location socket over OkHttp: JSON messages, one channel name as each message's key. */
public final class OkHttpWebSocket implements WebSocket {
    private final OkHttpClient client;
    // ClientAck's encode asks for its channel qualifier and its AutoValue adapter.
    private final Moshi moshi = new Moshi.Builder().add(com.serjltt.moshi.adapters.Wrapped.ADAPTER_FACTORY).add((type, annotations, m) ->
            type == ClientAck.class && annotations.isEmpty() ? ClientAck.jsonAdapter(m) : null).build();
    private okhttp3.WebSocket socket;
    /**
     * Volatile because onOpen sets it from OkHttp's callback thread without taking the lock.
     */
    private volatile boolean connected;

    public OkHttpWebSocket(OkHttpClient client) {
        this.client = client;
    }

    @Override public synchronized void connect(URI uri, ConnectionHeaders headers, final WebSocketListener listener) {
        Request.Builder request = new Request.Builder().url(uri.toString());
        for (Map.Entry<String, String> header : headers.headers.entrySet()) request.header(header.getKey(), header.getValue());
        socket = client.newWebSocket(request.build(), new okhttp3.WebSocketListener() {
            @Override public void onOpen(okhttp3.WebSocket webSocket, Response response) {
                connected = true;
                listener.onOpen();
            }

            @Override public void onMessage(okhttp3.WebSocket webSocket, String text) {
                try {
                    JSONObject json = new JSONObject(text);
                    // A message holding both keys is handled as locations, and one holding neither
                    // is ignored. For example, {"locations":[{…},{…}]} gives a list of two
                    // ServerLocationMessage objects.
                    JSONArray locations = json.optJSONArray(ClientMessage.CHANNEL_LOCATIONS);
                    JSONObject request = json.optJSONObject(ClientMessage.CHANNEL_LOCATION_REQUEST);
                    if (locations != null) {
                        List<ServerLocationMessage> messages = new ArrayList<>();
                        for (int i = 0; i < locations.length(); i++) messages.add(new ServerLocationMessage(locations.getJSONObject(i)));
                        listener.onLocationsReceived(messages);
                    } else if (request != null) {
                        // A missing circle or requester_id throws, and the catch reports it
                        // through onError. A missing max_time or max_count defaults to 15 or 3.
                        listener.onLocationRequest(new ServerSideLocationRequestMessage(request.getString("circle"),
                                request.getString("requester_id"), request.optInt("max_time", 15), request.optInt("max_count", 3)));
                    }
                } catch (Exception e) {
                    listener.onError(e);
                }
            }

            @Override public void onClosed(okhttp3.WebSocket webSocket, int code, String reason) {
                // closed() runs first, so isConnected() already returns false inside onClose.
                closed(webSocket);
                listener.onClose(code, reason);
            }

            @Override public void onFailure(okhttp3.WebSocket webSocket, Throwable t, Response response) {
                closed(webSocket);
                listener.onError(t instanceof Exception ? (Exception) t : new RuntimeException(t));
                // A failure is reported as an error and then as a close with 1006, the WebSocket
                // code for an abnormal closure, so listeners always see a close.
                listener.onClose(1006, t.getMessage());
            }
        });
    }

    synchronized void closed(okhttp3.WebSocket closed) {
        // Comparing by identity stops a late callback from an earlier socket from clearing a newer
        // one.
        if (socket == closed) {
            socket = null;
            connected = false;
        }
    }

    @Override public synchronized void send(ClientMessage message) {
        // When OkHttp's send returns false (it will not queue the frame), this is treated the same
        // as having no socket.
        if (socket == null || !socket.send(message.encode(moshi))) {
            throw new WebSocketNotConnectedException(new IllegalStateException("not connected"));
        }
    }

    @Override public synchronized boolean isConnected() {
        return socket != null && connected;
    }

    @Override public synchronized boolean isConnecting() {
        return socket != null && !connected;
    }

    @Override public synchronized void disconnect() {
        // 1000 is a normal closure. The state is cleared at once, so the later onClosed finds a
        // different socket, leaves the state alone and still notifies the listener.
        if (socket != null) socket.close(1000, null);
        socket = null;
        connected = false;
    }
}
