// Stand-in for the Bosch mySPIN server SDK (not served): the phone's link to the car's head unit.
// No head unit can be had: the connection, the vehicle data and the head unit's phone and
// navigation requests are kept here as data; onConnectionStateChanged and onVehicleDataUpdate are
// the head unit's side.
package com.bosch.myspin.serversdk;

import android.app.Application;
import android.location.Location;

import java.util.ArrayList;
import java.util.List;

public final class MySpinServerSDK {
    private static final MySpinServerSDK INSTANCE = new MySpinServerSDK();
    public Application application;
    public boolean phoneCallCapability = true;
    public final List<String[]> phoneCalls = new ArrayList<>();
    public final List<Location> navigations = new ArrayList<>();
    public final List<ConnectionStateListener> connectionStateListeners = new ArrayList<>();
    public final List<VehicleDataListener> vehicleDataListeners = new ArrayList<>();

    public interface ConnectionStateListener {
        void onConnectionStateChanged(boolean connected);
    }

    public static MySpinServerSDK sharedInstance() {
        return INSTANCE;
    }

    public void registerApplication(Application application) throws MySpinException {
        this.application = application;
    }

    public void registerConnectionStateListener(ConnectionStateListener listener) throws MySpinException {
        connectionStateListeners.add(listener);
    }

    public void unregisterConnectionStateListener(ConnectionStateListener listener) throws MySpinException {
        connectionStateListeners.remove(listener);
    }

    public boolean hasPhoneCallCapability() throws MySpinException {
        return phoneCallCapability;
    }

    public void initiatePhoneCall(String name, String number) throws MySpinException {
        if (application == null) throw new MySpinException("application not registered");
        phoneCalls.add(new String[] {name, number});
    }

    public void initiateNavigationByLocation(Location location, String name) throws MySpinException {
        if (application == null) throw new MySpinException("application not registered");
        location.setProvider(name);
        navigations.add(location);
    }

    public void registerVehicleDataListenerForKey(VehicleDataListener listener, long key) throws MySpinException {
        vehicleDataListeners.add(listener);
    }

    public void unregisterVehicleDataListener(VehicleDataListener listener) throws MySpinException {
        vehicleDataListeners.remove(listener);
    }

    /** The head unit connects or disconnects. */
    public void onConnectionStateChanged(boolean connected) {
        for (ConnectionStateListener listener : new ArrayList<>(connectionStateListeners)) {
            listener.onConnectionStateChanged(connected);
        }
    }

    /** The head unit sends a vehicle data value (key 1: the GPS position as an NMEA sentence). */
    public void onVehicleDataUpdate(long key, Object value) {
        for (VehicleDataListener listener : new ArrayList<>(vehicleDataListeners)) {
            listener.onVehicleDataUpdate(key, new MySpinVehicleData(value));
        }
    }
}
