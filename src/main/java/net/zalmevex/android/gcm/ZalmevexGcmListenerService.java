/*
 * a(Bundle) acts only for a signed-in account. It first runs independent flag-driven actions, a
 * server location request and zone processing, and then parses type, circles and device id into a
 * NotificationModel. An auto-logout event from another device signs this device out, records that
 * in preferences and broadcasts it. Each handled bundle ends with a circle refresh whose behaviour
 * depends on the event type.
 */
package net.zalmevex.android.gcm;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.squareup.moshi.o;

import java.io.IOException;

import javax.inject.Inject;

import logging.errors.ErrorReporter;
import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.api.Familonet;
import net.zalmevex.android.model.EventModel;
import net.zalmevex.android.model.NotificationModel;
import net.zalmevex.android.persistance.DataStore;
import net.zalmevex.android.persistance.FamilonetPreferences;
import net.zalmevex.android.service.AccountRefresher;
import net.zalmevex.android.service.RefreshAccountService;
import net.zalmevex.android.service.ZoneProcessorService;
import net.zalmevex.android.service.websocket.messages.server.ServerSideLocationRequestMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZalmevexGcmListenerService extends com.google.android.gms.gcm.a_2 {

    @Inject Familonet familonet;
    @Inject DataStore dataStore;
    @Inject AccountRefresher refresher;
    @Inject o moshi;

    private FamilonetApplication application;

    @Override public void onCreate() {
        super.onCreate();
        application = FamilonetApplication.get(this);
        application.component.inject(this);
    }

    @Override public final void a(Bundle bundle) {
        if (!familonet.hasAccount()) {
            // We received a gcm message but we are not logged in.
            return;
        }

        // location_request and process_zones are checked separately, so one bundle may trigger
        // both and still reach the refresh below.
        if (isFlagSet(bundle, "location_request")) {
            String model = bundle.getString("model");
            if (model != null) {
                try {
                    refresher.handleLocationRequest(ServerSideLocationRequestMessage.decode(moshi, model));
                } catch (IOException e) {
                    ErrorReporter.report(e);
                }
            } else {
                ErrorReporter.reportMessage("Got no model object with restart websocket");
            }
        }

        if (isFlagSet(bundle, "process_zones")) {
            ZoneProcessorService.triggerFromServer(application);
        }

        // parseNotification throws on a non-numeric type or a malformed model JSON, which ends
        // handling here before any refresh.
        final NotificationModel notif = parseNotification(bundle);
        // Only an auto-logout sent from a different device logs out. A missing dev differs from
        // any non-null device id, so it also triggers the logout.
        if (notif.eventType != -1
                && notif.eventType == EventModel.Type.AUTO_LOGOUT.id
                && !TextUtils.equals(notif.dev, application.component.deviceInfo().getDeviceId())) {
            application.logout(true);
            FamilonetPreferences.getSharedPreferences(this).edit()
                    .putBoolean("key_auto_logout", true)
                    .apply();
            sendBroadcast(new Intent("net.zalmevex.android.GCM_RECEIVED")
                    .putExtra("auto_logout", true));
        }

        final boolean invited = notif.eventType == EventModel.Type.INVITATION_INCOMING.id;
        final boolean alertCreated = notif.eventType == EventModel.Type.ALERT_CREATED.id;
        final boolean locationRequested = notif.eventType == EventModel.Type.REQUEST_CREATED.id;

        // Example: circles ["g1","g2"] refreshes both, while a bundle with no circles key
        // refreshes only the active group id.
        final String[] circles = notif.circles != null ? notif.circles : new String[]{dataStore.getActiveGroupId()};
        // Invitations refresh with invitations included. Alerts and location requests skip
        // invitations and status and pass which of the two occurred as flags. All other types,
        // including -1 for no type, use the default refresh.
        if (invited) {
            refresher.refreshCircles(circles, RefreshAccountService.UpdateBehaviour.WITH_INVITATIONS, false, false);
        } else if (locationRequested || alertCreated) {
            refresher.refreshCircles(circles, RefreshAccountService.UpdateBehaviour.WITHOUT_INVITATIONS_AND_STATUS, alertCreated, locationRequested);
        } else {
            refresher.refreshCircles(circles);
        }
    }

    /**
     * Accepts the flag as Integer 1 or String "1". A null bundle, a missing key or any other
     * value, such as "true" or 2, counts as unset.
     */
    private static boolean isFlagSet(Bundle bundle, String key) {
        if (bundle == null) {
            return false;
        }

        final Object obj = bundle.get(key);
        if (obj instanceof Integer) {
            return (Integer) obj == 1;
        } else if (obj instanceof String) {
            return obj.equals("1");
        } else {
            return false;
        }
    }

    /**
     * A missing type becomes -1, and missing circles or model become null. circles must be a JSON
     * array string, and model a JSON object whose optional dev field is read.
     */
    private static NotificationModel parseNotification(Bundle bundle) {
        final String rawType = bundle.getString("type");
        final int eventType = rawType != null ? Integer.parseInt(rawType) : -1;
        final String[] circles;
        if (bundle.get("circles") != null) {
            String[] circles_ = null;
            try {
                JSONArray arr = new JSONArray(bundle.getString("circles"));
                circles_ = new String[arr.length()];
                for (int i = 0; i < arr.length(); i++) {
                    circles_[i] = arr.getString(i);
                }
            } catch (JSONException e) {
                ErrorReporter.report(e);
            }

            circles = circles_;
        } else {
            circles = null;
        }
        final String modelStr = bundle.getString("model");
        final String dev;
        if (modelStr != null) {
            try {
                JSONObject model = new JSONObject(modelStr);
                dev = model.has("dev") ? model.getString("dev") : null;
            } catch (JSONException e) {
                throw new RuntimeException("Decoding model failed", e);
            }
        } else {
            dev = null;
        }
        return new NotificationModel(eventType, circles, dev);
    }
}
