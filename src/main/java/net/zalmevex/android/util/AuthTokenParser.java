/*
 * Both readers parse the token's middle segment as JSON through payload and map any exception to a
 * fixed answer: false for the expiry check, null for the circle ids.
 */
package net.zalmevex.android.util;

import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;

/** Reads the session token (a JWT): the circles its user is in, and whether it has expired. */
public final class AuthTokenParser {
    private static JSONObject payload(String token) throws Exception {
        return new JSONObject(new String(Base64.decode(token.split("\\.")[1], Base64.URL_SAFE)));
    }

    public static boolean isUnexpired(String token) {
        try {
            // exp is in seconds, so it is scaled to milliseconds before being compared with the
            // clock.
            return payload(token).getLong("exp") * 1000 > System.currentTimeMillis();
        } catch (Exception e) {
            return false;
        }
    }

    public static String[] getCircleIds(String token) {
        try {
            JSONArray circles = payload(token).getJSONArray("circles");
            String[] ids = new String[circles.length()];
            for (int i = 0; i < ids.length; i++) ids[i] = circles.getString(i);
            return ids;
        } catch (Exception e) {
            return null;
        }
    }
}
