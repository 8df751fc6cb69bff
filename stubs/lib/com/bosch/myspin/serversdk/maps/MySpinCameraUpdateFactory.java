// Stand-in for the Bosch mySPIN server SDK (not served): the camera moves of the car's map.
package com.bosch.myspin.serversdk.maps;

public final class MySpinCameraUpdateFactory {
    public static MySpinCameraUpdate zoomTo(float zoom) {
        return new MySpinCameraUpdate(null, zoom, 0);
    }

    public static MySpinCameraUpdate zoomIn() {
        return new MySpinCameraUpdate(null, null, 1);
    }

    public static MySpinCameraUpdate newLatLng(MySpinLatLng latLng) {
        return new MySpinCameraUpdate(latLng, null, 0);
    }

    public static MySpinCameraUpdate newLatLngZoom(MySpinLatLng latLng, float zoom) {
        return new MySpinCameraUpdate(latLng, zoom, 0);
    }
}
