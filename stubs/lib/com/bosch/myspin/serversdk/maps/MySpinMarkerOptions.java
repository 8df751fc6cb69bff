// Stand-in for the Bosch mySPIN server SDK (not served): a marker's options on the car's map.
package com.bosch.myspin.serversdk.maps;

public final class MySpinMarkerOptions {
    String title;

    public MySpinMarkerOptions title(String title) {
        this.title = title;
        return this;
    }
}
