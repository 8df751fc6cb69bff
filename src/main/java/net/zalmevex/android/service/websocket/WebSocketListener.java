/*
 * Events raised by OkHttpWebSocket. On a failure, onError comes before onClose with code 1006. A
 * message that fails to parse raises only onError.
 */
package net.zalmevex.android.service.websocket;

import java.util.List;

import net.zalmevex.android.service.websocket.messages.server.ServerLocationMessage;
import net.zalmevex.android.service.websocket.messages.server.ServerSideLocationRequestMessage;

/** The live-location socket's events. */
public interface WebSocketListener {
    void onOpen();

    void onLocationRequest(ServerSideLocationRequestMessage request);

    void onLocationsReceived(List<ServerLocationMessage> locations);

    void onClose(int code, String reason);

    void onError(Exception error);
}
