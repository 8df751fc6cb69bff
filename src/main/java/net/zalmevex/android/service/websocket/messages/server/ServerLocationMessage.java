/*
 * Reads one JSON object from the locations channel. The object serves as both the location and its
 * own provider, and each getter reads its field from the JSON again on every call.
 */
package net.zalmevex.android.service.websocket.messages.server;

import org.json.JSONArray;
import org.json.JSONObject;

import net.zalmevex.android.service.websocket.messages.WebSocketLocation;
import net.zalmevex.android.service.websocket.messages.WebSocketLocationProvider;

/** A member's location from the live-location socket ("locations" channel). */
public final class ServerLocationMessage implements WebSocketLocationProvider, WebSocketLocation {
    private final JSONObject json;

    public ServerLocationMessage(JSONObject json) {
        this.json = json;
    }

    @Override public WebSocketLocation getLocation() {
        return this;
    }

    @Override public double getLatitude() {
        // The opt getters never throw. A missing or non-numeric lat or long gives NaN, and a
        // missing accuracy or measured gives 0.
        return json.optDouble("lat");
    }

    @Override public double getLongitude() {
        return json.optDouble("long");
    }

    @Override public int getAccuracy() {
        return json.optInt("accuracy");
    }

    @Override public long getMeasured() {
        return json.optLong("measured");
    }

    @Override public String getUserId() {
        // Returns null, not an empty string, when user_id is absent.
        return json.optString("user_id", null);
    }

    @Override public String[] getCircles() {
        JSONArray circles = json.optJSONArray("circles");
        // A missing circles array gives an empty array, never null. Items that are not strings are
        // converted by optString.
        String[] ids = new String[circles == null ? 0 : circles.length()];
        for (int i = 0; i < ids.length; i++) ids[i] = circles.optString(i);
        return ids;
    }
}
