/*
 * Registers geofences for all stored zones once the location client connects, and does nothing for
 * a signed-out user. onCreate starts an asynchronous connection. onHandleIntent then polls it
 * every second until it connects or the failure callback sets a flag, and hands the zones to
 * GeoFenceChecker with the same client.
 */
package net.zalmevex.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

import java.util.ArrayList;

import net.zalmevex.geo.GeoFenceChecker;
import net.zalmevex.model.ZoneModel;
import net.zalmevex.persistance.DataStore;
import net.zalmevex.util.display.AccountChecker;

/**
 * Service for updating the geofences on Android device
 */
public class GeoFenceUpdateService extends IntentService implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private GeoFenceChecker geoFenceManager;
    private GoogleApiClient googleApiClient;
    /**
     * Written by the failure callback and read by the polling loop on the worker thread; volatile
     * makes the write visible to the loop.
     */
    private volatile boolean connectionFailed;
    private DataStore dataStore;

    public GeoFenceUpdateService(String name) {
        super(name);
    }

    public GeoFenceUpdateService() {
        super("GeoFenceUpdateService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        dataStore = DataStore.from(this);
        this.connectionFailed = false;
        this.googleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        // The connection is only started here; onHandleIntent waits for it.
        this.googleApiClient.connect();
        this.geoFenceManager = new GeoFenceChecker(this, googleApiClient);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        if(!AccountChecker.isLoggedIn(this)) {
            return;
        }

        // The check runs before each sleep. If the client connects after 2.5 seconds, the checks
        // at 0, 1 and 2 seconds fail and the one near 3 seconds registers the fences.
        do {

            if (googleApiClient.isConnected()) {
                d.a.a_2.b("... Location client is now connected");
                ArrayList<ZoneModel> allZones = dataStore.getAllZones();
                if (!geoFenceManager.googleApiClient.isConnected()) {
                    d.a.a_2.b("update failed - Location Client not connected");
                    return;
                }
                d.a.a_2.b("Start updating geo fences...");
                geoFenceManager.registerFences(allZones);
                return;
            }

            d.a.a_2.b("Waiting for the location client to be connected... ");

            try {
                // An interrupt does not end the wait; the loop keeps going until the client
                // connects or the failure flag is set.
                Thread.sleep(1000);

            } catch (InterruptedException e) {
                d.a.a_2.c(e, "Error while waiting for connected location client");
            }
        } while (!this.connectionFailed);

        d.a.a_2.b("Connecting to Google Play services failed");
    }


    @Override
    public void onDestroy() {

        d.a.a_2.b("Service destroyed");
        super.onDestroy();

        // The client is disconnected here, after all intents have been handled.
        if (this.googleApiClient != null) {
            this.googleApiClient.disconnect();
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        this.connectionFailed = true;
    }
}
