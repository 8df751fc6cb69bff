package net.zalmevex.android.service.websocket.messages;

/** A location sent over the live-location socket. */
public interface WebSocketLocation {
    double getLatitude();

    double getLongitude();

    int getAccuracy();

    long getMeasured();

    String getUserId();

    String[] getCircles();
}
