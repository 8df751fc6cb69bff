// Stand-in for the Bosch mySPIN server SDK (not served): one vehicle data value from the head unit.
package com.bosch.myspin.serversdk;

public final class MySpinVehicleData {
    private final Object value;

    public MySpinVehicleData(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
