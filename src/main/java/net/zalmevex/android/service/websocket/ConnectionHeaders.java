package net.zalmevex.android.service.websocket;

import java.util.HashMap;
import java.util.Map;

/** The headers of the live-location socket's handshake: the device's push token, when it has one. */
public final class ConnectionHeaders {
    final Map<String, String> headers = new HashMap<>();

    public ConnectionHeaders(String gcmToken) {
        if (gcmToken != null) headers.put("X-Push-Token", gcmToken);
    }
}
