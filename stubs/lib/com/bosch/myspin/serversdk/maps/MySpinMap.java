// Stand-in for the Bosch mySPIN server SDK's map (not served): camera, markers and the drag listener
// as data; onMapDragStart is the driver's drag on the head unit.
package com.bosch.myspin.serversdk.maps;

import java.util.ArrayList;
import java.util.List;

public final class MySpinMap {
    public final List<MySpinMarker> markers = new ArrayList<>();
    public MySpinLatLng cameraPosition;
    public float zoom = 10f;
    private OnMapDragListener dragListener;

    public interface OnMapDragListener {
        void onMapDrag();

        void onMapDragStart();

        void onMapDragEnd();
    }

    public void moveCamera(MySpinCameraUpdate update) {
        if (update.latLng != null) cameraPosition = update.latLng;
        zoom = update.zoom != null ? update.zoom : zoom + update.zoomBy;
    }

    public MySpinMarker addMarker(MySpinMarkerOptions options) {
        MySpinMarker marker = new MySpinMarker(options.title);
        markers.add(marker);
        return marker;
    }

    public void setOnMapDragListener(OnMapDragListener listener) {
        dragListener = listener;
    }

    public void onMapDragStart() {
        if (dragListener != null) dragListener.onMapDragStart();
    }
}
