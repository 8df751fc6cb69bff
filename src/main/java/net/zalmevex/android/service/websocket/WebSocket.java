/*
 * Abstraction of one WebSocket connection: connect with headers and a listener for its events,
 * send client messages, query connecting or connected state, and disconnect; send declares an
 * unchecked exception for the not-connected case.
 */
package net.zalmevex.android.service.websocket;

import java.net.URI;

import net.zalmevex.android.service.websocket.messages.client.ClientMessage;

public interface WebSocket {
    void connect(URI uri, ConnectionHeaders headers, WebSocketListener listener);

    void send(ClientMessage message) throws WebSocketNotConnectedException;

    boolean isConnected();

    boolean isConnecting();

    void disconnect();

    class WebSocketNotConnectedException extends RuntimeException {
        WebSocketNotConnectedException(Throwable throwable) {
            super(throwable);
        }
    }
}
