package u6;

import com.google.android.gms.maps.MapView;

/** The map view's deferred lifecycle step under the name R8 gave it: kind 1 is onResume. */
public final class i_2 implements Runnable {
    private final MapView view;
    private final int kind;

    public i_2(MapView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
        view.onResume();
    }
}
