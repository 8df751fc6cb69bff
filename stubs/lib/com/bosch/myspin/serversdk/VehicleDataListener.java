// Stand-in for the Bosch mySPIN server SDK (not served): the listener for the car's vehicle data.
package com.bosch.myspin.serversdk;

public interface VehicleDataListener {
    void onVehicleDataUpdate(long key, MySpinVehicleData data);
}
