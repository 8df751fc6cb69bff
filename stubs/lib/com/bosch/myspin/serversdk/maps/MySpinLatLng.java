// Stand-in for the Bosch mySPIN server SDK (not served): a position on the car's map.
package com.bosch.myspin.serversdk.maps;

public final class MySpinLatLng {
    public final double latitude;
    public final double longitude;

    public MySpinLatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
