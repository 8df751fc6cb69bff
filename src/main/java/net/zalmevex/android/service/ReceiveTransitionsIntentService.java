/*
 * Turns geofence events into saved zone states and notifications. It builds an event from the
 * intent with e_2.a. If event.a() is true, it logs event.b() as an error code. Otherwise it
 * matches each id from event.d() against stored zone ids, and for each matched zone uses event.c()
 * to save api_zone_states:<zoneId> and show a GeofenceNotification. An empty zone table, a null
 * geofence list or ids with no zone are logged and skipped.
 */
package net.zalmevex.android.service;

import android.app.IntentService;
import android.content.Intent;

import com.google.android.gms.location.e_2;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.geofencing.NotificationHelper;
import net.zalmevex.android.geofencing.notifications.GeofenceNotification;
import net.zalmevex.android.model.ZoneModel;
import net.zalmevex.android.persistance.DataStore;
import net.zalmevex.android.persistance.shiny.Database;

/**
 * Listens for geofence transition changes.
 */
public class ReceiveTransitionsIntentService extends IntentService {

    @Inject
    Database  database;

    @Inject
    DataStore dataStore;

    public ReceiveTransitionsIntentService() {
        super("ReceiveTransitionsIntentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        FamilonetApplication.get(this).component.inject(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent only logs and returns.
        if (intent == null) {
            e.a.a_2.a("ReceiveTransitions")
                    .b("intent is null");
            return;
        }

        e_2 event = e_2.a(intent);
        if (event.a()) {
            int errorCode = event.b();
            e.a.a_2.a("ReceiveTransitions")
                    .c("GeofencingEvent error: %s", errorCode);
        } else {
            List<ZoneModel> zones = database.getAllZones();
            // With no stored zones, zones becomes null and the final "no zone that fits" warning
            // is logged.
            if (zones.isEmpty()) {
                e.a.a_2.a("ReceiveTransitions")
                        .b("Zone list is empty");
                zones = null;
            } else {
                List<com.google.android.gms.location.c_2> triggeringGeofences = event.d();

                if (triggeringGeofences != null) {
                    List<ZoneModel> zonesTriggered = new ArrayList<>();
                    // Each id is matched by a linear scan of all stored zones, so the cost is
                    // zones times triggering geofences.
                    for (com.google.android.gms.location.c_2 geofence : triggeringGeofences) {
                        String id = geofence.a();

                        ZoneModel zone = null;
                        for (ZoneModel matchZone : zones) {
                            if (id.equals(matchZone.id())) {
                                zone = matchZone;
                                break;
                            }
                        }

                        if (zone != null) {
                            zonesTriggered.add(zone);
                        } else {
                            e.a.a_2.a("ReceiveTransitions")
                                    .b("No Zones found Matching ID: %s", id);
                        }
                    }

                    // Only matched zones remain. If none matched, the list is empty but non-null,
                    // so no notification and no final warning follow.
                    zones = zonesTriggered;
                } else {
                    e.a.a_2.a("ReceiveTransitions")
                            .b("Geofence Trigger is NULL or empty");
                    zones = null;
                }
            }

            if (null != zones) {
                for (ZoneModel zone : zones) {
                    // The same event value is read for every zone.
                    int transition = event.c();

                    // Values other than 1 or 2 keep type 0 and empty text and save no setting, but
                    // still show a notification. For zone "Park" with id "z1", the text is " Park
                    // (z1)".
                    int transitionType = 0;
                    String transitionText = "";

                    // 1: entered, 2: left
                    if (transition == 1) {
                        transitionType = NotificationHelper.TransitionType.ENTERED;
                        transitionText = "Entered Geo-Fence";
                        // Stores "true" under a key such as "api_zone_states:z1". Leaving the zone
                        // stores "false" under the same key.
                        dataStore.saveSetting("api_zone_states:" +zone.id(), "true");
                    } else if (transition == 2) {
                        transitionType = NotificationHelper.TransitionType.LEFT;
                        transitionText = "Left Geo-Fence";
                        dataStore.saveSetting("api_zone_states:" +zone.id(), "false");
                    }

                    // Message text looks like "Entered Geo-Fence Home (z1)". One notification is
                    // shown per matched zone.
                    NotificationHelper.showNotification(new GeofenceNotification(transitionText + " "
                            + zone.title() + " (" + zone.id() + ")", transitionType, zone.id()),
                            FamilonetApplication.get(this));
                    e.a.a_2.a("ReceiveTransitions")
                            .b("Received Android geofence transition for zone %s %s", zone.title(), transitionText);
                }
            } else {
                e.a.a_2.a("ReceiveTransitions")
                        .c("Received Android geofence transition but found no ZALMEVEX zone that fits");
            }
        }
    }
}
