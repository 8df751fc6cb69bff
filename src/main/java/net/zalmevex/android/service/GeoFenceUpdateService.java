/*
 * IntentService that hands every stored zone to GeofenceManager once its Google API client reports
 * ready. onCreate builds the client with the location API and this service as both callback
 * listeners, calls b() on it, and shares it with GeofenceManager. onHandleIntent skips everything
 * without an account, then polls the client once a second. It stops after updating the geofences
 * or once the failure-type callback has set connected.
 */
package net.zalmevex.android.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import java.util.List;

import javax.inject.Inject;

import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.api.Familonet;
import net.zalmevex.android.geofencing.GeofenceManager;
import net.zalmevex.android.model.ZoneModel;
import net.zalmevex.android.persistance.shiny.Database;

public class GeoFenceUpdateService extends IntentService implements com.google.android.gms.common.api.c_2.b_2,
        com.google.android.gms.common.api.c_2.c_3 {

    @Inject
    Database database;

    @Inject
    Familonet familonet;

    private GeofenceManager geofenceManager;
    /**
     * Written by a client callback and read by the polling loop, so volatile makes the write
     * visible to the loop's thread.
     */
    private volatile boolean connected;
    private com.google.android.gms.common.api.c_2 googleApiClient;

    public GeoFenceUpdateService() {
        super("GeoFenceUpdateService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        FamilonetApplication.get(this).component.inject(this);

        connected = false;
        googleApiClient = new com.google.android.gms.common.api.c_2.a_2(this)
                .a((com.google.android.gms.common.api.c_2.b_2) this)
                .a((com.google.android.gms.common.api.c_2.c_3) this)
                .a((com.google.android.gms.common.api.a_2) com.google.android.gms.location.h.a).b();
        googleApiClient.b();
        geofenceManager = new GeofenceManager(this, googleApiClient);

    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Without an account, the method logs and returns before the client is polled.
        if (familonet.hasAccount()){
            e.a.a_2.a("GeoFenceUpdateService")
                    .b("Updating Android geofences...");
        } else {
            e.a.a_2.a("GeoFenceUpdateService")
                    .c("Updating Android geofences failed because no account exists");
            return;
        }

        // Poll until the client is connected or the connection has failed.
        while (true) {
            if (googleApiClient.e()) {
                List<ZoneModel> zones = database.getAllZones();
                // GeofenceManager holds the same client instance given to it in onCreate, so this
                // repeats the readiness check through that reference.
                if (!geofenceManager.googleApiClient.e()) {
                    e.a.a_2.a("GeofenceManager")
                            .b("update failed - Location Client not connected");
                    return;
                }
                e.a.a_2.a("GeofenceManager")
                        .b("Start updating geo fences...");
                geofenceManager.updateGeofences(zones);
                return;
            } else {
                try {
                    // An interrupt is only logged, and polling continues.
                    Thread.sleep(1000);
                } catch (InterruptedException exception) {
                    e.a.a_2.a("GeoFenceUpdateService")
                            .d(exception, "Error while waiting for connected location client");
                }
                // The flag is read only after a one-second sleep, so the loop ends no sooner than
                // that after the callback fires.
                if (connected) {
                    break;
                }
            }
        }

        // Reached only through the break, when the callback has set connected.
        e.a.a_2.a("GeoFenceUpdateService")
                .c("Connecting to Google Play services failed");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (googleApiClient != null) {
            googleApiClient.c();
        }
    }

    /**
     * Empty callback, so nothing reacts to it.
     */
    @Override
    public final void a(final Bundle bundle) {

    }

    /**
     * Empty callback, so nothing reacts to it.
     */
    @Override
    public final void a(final int cause) {

    }

    /**
     * Setting the flag ends the polling loop in onHandleIntent with a failure log.
     */
    @Override
    public final void a(final com.google.android.gms.common.a_2 result) {
        connected = true;
    }
}
