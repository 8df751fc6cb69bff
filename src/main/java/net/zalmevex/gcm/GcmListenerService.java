/*
 * Handles incoming GCM push messages for a device that has an account and turns them into app
 * actions. Flags in the message can start a location request over the web socket service or
 * server-triggered zone processing. The message is then parsed into a NotificationModel; an
 * auto-logout event coming from a different device logs the user out, stores that fact in
 * preferences and broadcasts it. Finally RefreshAccountService is started for the circles named in
 * the message, or the active group, refreshing invitations for incoming invitations and passing
 * alert/request dialog flags otherwise.
 */
package net.zalmevex.gcm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import logging.log.Logger;
import net.zalmevex.FamilonetApplication;
import net.zalmevex.model.EventModel;
import net.zalmevex.model.NotificationModel;
import net.zalmevex.persistance.DataStore;
import net.zalmevex.persistance.FamilonetPreferences;
import net.zalmevex.service.RefreshAccountService;
import net.zalmevex.service.ZoneProcessorService;
import net.zalmevex.service.websocket.WebSocketService;
import net.zalmevex.util.account.AccountChecker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GcmListenerService extends com.google.android.gms.gcm.GcmListenerService {

    /**
     * Set in onCreate, which runs before any message is delivered, so onMessageReceived can rely
     * on it.
     */
    private FamilonetApplication app;

    @Override
    public void onCreate() {
        super.onCreate();
        app = (FamilonetApplication) getApplicationContext();
    }

    @Override
    public final void onMessageReceived(String from, Bundle data) {
        Logger.debug("onMessageReceived() %s", from);

        // Without an account every message is dropped, including the flags and refresh below.
        if (!AccountChecker.hasAccount(GcmListenerService.this)) {
            return;
        }

        // The flag counts only when its value is Integer 1 or the string "1"; see hasFlag.
        if (hasFlag(data, "location_request")) {
            WebSocketService.startForLocationRequest(app);
        }

        if (hasFlag(data, "process_zones")) {
            ZoneProcessorService.triggerByServer(app);
        }

        // Parsing throws on a non-numeric type or malformed model JSON, which stops the handler
        // before the logout and refresh steps.
        final NotificationModel model = parseNotification(data);

        // A missing dev field is null, which never equals a non-null Android id, so such an event
        // also logs out.
        if (model.eventType != -1 && model.eventType == EventModel.Type.AUTO_LOGOUT.id
                && !TextUtils.equals(model.dev, app.getAndroidId())) {
            app.logout(true);
            // commit writes synchronously, so the auto-logout flag is stored before the broadcast
            // goes out.
            FamilonetPreferences.getSharedPreferences(this).edit().putBoolean("key_auto_logout", true).commit();
            sendBroadcast(new Intent("net.zalmevex.android.GCM_RECEIVED").putExtra("auto_logout", true));
        }

        boolean isInvitation = model.eventType == EventModel.Type.INVITATION_INCOMING.id;
        boolean isAlert = model.eventType == EventModel.Type.ALERT_CREATED.id;
        boolean isRequest = model.eventType == EventModel.Type.REQUEST_CREATED.id;

        boolean refreshInvitiations = isInvitation;

        // Uses the message's circle ids when present, else a one-element array with the active
        // group id.
        String[] circles = model.circles != null
                ? model.circles
                : new String[]{DataStore.from(app).getActiveGroupId()};

        // The invitation refresh always passes false for both dialog flags; only the other refresh
        // can request an alert or request dialog.
        if (refreshInvitiations) {
            startRefresh(this, circles, RefreshAccountService.RefreshBehaviour.WITH_INVITATIONS,
                    false, false);
        } else {
            startRefresh(this, circles, RefreshAccountService.RefreshBehaviour.WITHOUT_INVITATIONS_AND_STATUS,
                    isAlert, isRequest);
        }
    }

    /**
     * Accepts Integer 1 or String "1" as set; a null bundle, a missing key, any other value or
     * another type (for example Long 1) gives false.
     */
    private static boolean hasFlag(@Nullable Bundle data, String key) {
        if (data != null) {
            Object value = data.get(key);
            if (value instanceof Integer) {
                return (int) value == 1;
            } else if (value instanceof String) {
                return value.equals("1");
            }
        }
        return false;
    }

    private static void startRefresh(Context context, String[] circles, RefreshAccountService.RefreshBehaviour behaviour, boolean isAlert,
                              boolean isRequest) {
        Intent intent = new Intent(context, RefreshAccountService.class);
        // The behaviour travels as its enum name string, not as the enum itself.
        intent.putExtra("extra_update_behaviour", behaviour.name());
        intent.putExtra("extra_update_circle", circles);
        intent.putExtra("extra_alert_dialog", isAlert);
        intent.putExtra("extra_request_dialog", isRequest);
        context.startService(intent);
    }

    /**
     * Extracts event type, circle ids and originating device; type stays -1 and the others null
     * when their keys are absent.
     */
    private static NotificationModel parseNotification(@NonNull Bundle data) {
        int type = -1;
        String[] circles = null;
        String device = null;

        String typeString = data.getString("type");

        if (typeString != null) {
            // Integer.parseInt throws NumberFormatException on a non-numeric type, which is not
            // caught here.
            type = Integer.parseInt(typeString);
        }

        // If the string is not a valid JSON array, the error is only logged and circles stays
        // null, so the caller falls back to the active group.
        if (data.get("circles") != null) {
            try {
                JSONArray array = new JSONArray(data.getString("circles"));
                circles = new String[array.length()];
                for (int i = 0; i < array.length(); i++) {
                    circles[i] = array.getString(i);
                }
            } catch (final JSONException e) {
                Logger.debug(e, e.getMessage());
            }
        }

        String modelJson = data.getString("model");
        if (modelJson != null) {
            try {
                JSONObject json = new JSONObject(modelJson);
                if (json.has("dev")) {
                    device = json.getString("dev");
                }
            } catch (JSONException e) {
                // Unlike the circles case, a malformed model is fatal and propagates out of
                // onMessageReceived.
                throw new RuntimeException("Decoding model failed", e);
            }
        }

        return new NotificationModel(type, circles, device);
    }
}
