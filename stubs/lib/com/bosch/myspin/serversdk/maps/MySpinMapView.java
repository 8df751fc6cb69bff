// Stand-in for the Bosch mySPIN server SDK's map view (not served): the head unit draws the map; here
// the map is loaded once the view is resumed and keeps its camera and markers as data (MySpinMap).
package com.bosch.myspin.serversdk.maps;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MySpinMapView extends FrameLayout {
    private final MySpinMap map = new MySpinMap();
    private boolean resumed;

    public interface OnMapLoadedListener {
        void onMapLoadedListener();
    }

    public MySpinMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public void onDestroy() {
        map.markers.clear();
    }

    public void setOnMapLoadedListener(final OnMapLoadedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() {
                if (resumed) listener.onMapLoadedListener();
            }
        });
    }

    public MySpinMap getMap() {
        return map;
    }
}
