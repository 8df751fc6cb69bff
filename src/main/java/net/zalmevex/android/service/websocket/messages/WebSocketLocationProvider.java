package net.zalmevex.android.service.websocket.messages;

/** A live-location message that carries a location. */
public interface WebSocketLocationProvider {
    WebSocketLocation getLocation();
}
