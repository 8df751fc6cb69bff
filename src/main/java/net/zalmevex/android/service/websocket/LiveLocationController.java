package net.zalmevex.android.service.websocket;

import android.location.Location;

import net.zalmevex.android.model.UserModel;

/** The live-location service's commands: share the own location, ask for a member's. */
public interface LiveLocationController extends WebSocketClient {
    void sendLastLocation(Location location);

    void requestMemberLocation(UserModel member, String circle);
}
