/*
 * Turns a geofence transition intent into zone triggers. It matches each triggering fence's
 * request id to a stored zone id, records whether the device is now inside that zone, and fires
 * one FenceTrigger per matched zone. It stops early on a null intent, an event error, no stored
 * zones or a null trigger list.
 */
package net.zalmevex.service;

import android.app.IntentService;
import android.content.Intent;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.zalmevex.FamilonetApplication;
import net.zalmevex.geo.Fences;
import net.zalmevex.geo.Trigger;
import net.zalmevex.model.ZoneModel;
import net.zalmevex.persistance.DataStore;

/**
 * IntentService for handling incoming intents that are generated as a result of requesting
 * geofence transitions
 */
public class ReceiveTransitionsIntentService extends IntentService {


    public ReceiveTransitionsIntentService() {
        super(ReceiveTransitionsIntentService.class.getSimpleName());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        d.a.a_2.b("Service started");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            d.a.a_2.b("intent is null");
            return;
        }

        // An event reporting an error carries no usable fences, so only its error code is passed
        // on.
        GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);
        if (geofencingEvent.hasError()) {
            int errorCode = geofencingEvent.getErrorCode();
            d.a.a_2.c("GeofencingEvent error: %s", errorCode);
            return;
        }

        d.a.a_2.b("Received fence transition");
        final List<ZoneModel> zones = new ArrayList<>();
        DataStore dataStore = DataStore.from(FamilonetApplication.getInstanceFrom(this));
        List<ZoneModel> savedZones = dataStore.getAllZones();

        // With no stored zones no fence id can match, so the event is dropped.
        if (savedZones.isEmpty()) {
            d.a.a_2.b("Zone list is empty");
            return;
        }

        List<Geofence> triggerList = geofencingEvent.getTriggeringGeofences();
        if (triggerList != null) {
            // Each fence request id is matched to a stored zone id. An unknown id is logged and
            // skipped; the zones that did match are still handled.
            for (Geofence trigger : triggerList) {
                String fenceId = trigger.getRequestId();

                ZoneModel currentZone = null;
                for (ZoneModel zone : savedZones) {
                    // Matching depends on the fences having been registered with the zone ids as
                    // their request ids.
                    if (zone.getId().equals(fenceId)) {
                        currentZone = zone;
                        break;
                    }
                }

                if (currentZone == null) {
                    d.a.a_2.b("No Zones found Matching ID: %s", fenceId);
                } else {
                    zones.add(currentZone);
                }
            }
        } else {
            d.a.a_2.b("Geofence Trigger is NULL or empty");
            return;
        }

        for (final ZoneModel zone : zones) {

            // The event has a single transition type, shared by every zone it lists.
            int transEvent = geofencingEvent.getGeofenceTransition();
            String transitionStatus = "";
            Fences.Direction direction = null;

            if (transEvent == Geofence.GEOFENCE_TRANSITION_ENTER) {
                transitionStatus = "Entered Geo-Fence";
                direction = Fences.Direction.ENTER;
                // The setting "api_zone_states:" plus the zone id holds "true" while inside and
                // "false" after leaving.
                DataStore.from(this).saveSetting("api_zone_states:" + zone.getId(), "true");
            } else if (transEvent == Geofence.GEOFENCE_TRANSITION_EXIT) {
                transitionStatus = "Left Geo-Fence";
                direction = Fences.Direction.EXIT;
                DataStore.from(this).saveSetting("api_zone_states:" + zone.getId(), "false");
            }
            // Any transition other than enter or exit still fires a trigger, with an empty status
            // and a null direction; for a zone titled Home with id 7 the text is " Home (7)".
            Trigger.FenceTrigger trigger = new Trigger.FenceTrigger(new Date(),
                    transitionStatus + " " + zone.getTitle() + " (" + zone.getId() + ")",
                    direction,
                    true,
                    zone.getId());

            Fences.fireTrigger(trigger);

            d.a.a_2.b("%s %s", zone.getTitle(), transitionStatus);

        }
    }

    @Override
    public void onDestroy() {
        d.a.a_2.b("Service destroyed");
        super.onDestroy();
    }
}
