// Stand-in for the Bosch mySPIN server SDK (not served): a camera move of the car's map.
package com.bosch.myspin.serversdk.maps;

public final class MySpinCameraUpdate {
    final MySpinLatLng latLng;
    final Float zoom;
    final float zoomBy;

    MySpinCameraUpdate(MySpinLatLng latLng, Float zoom, float zoomBy) {
        this.latLng = latLng;
        this.zoom = zoom;
        this.zoomBy = zoomBy;
    }
}
