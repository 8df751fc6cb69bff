// Stand-in for the Bosch mySPIN server SDK (not served): a marker on the car's map, kept as data.
package com.bosch.myspin.serversdk.maps;

public final class MySpinMarker {
    public final String title;
    public MySpinLatLng position;

    MySpinMarker(String title) {
        this.title = title;
    }

    public void setPosition(MySpinLatLng position) {
        this.position = position;
    }
}
