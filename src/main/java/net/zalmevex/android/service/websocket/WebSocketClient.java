package net.zalmevex.android.service.websocket;

/** What a screen bound to the live-location service asks of it. */
public interface WebSocketClient {
    void setLocationListener(WebSocketService.LocationListener listener, String circle);
}
