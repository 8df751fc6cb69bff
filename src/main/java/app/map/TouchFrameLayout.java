/*
 * Wraps the zone map in a layout that watches touches without consuming them. When the fragment
 * and its map exist, each dispatched touch pushes the current camera position to startMarker. Each
 * ACTION_UP runs the fragment's pendingCallback. presenterRef must be set before the first touch.
 */
package app.map;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import app.paywall.PaywallUtils;

import java.lang.ref.WeakReference;

public final class TouchFrameLayout extends FrameLayout {
    public WeakReference<ZoneMapFragment> presenterRef;

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        ZoneMapFragment presenter = (ZoneMapFragment) this.presenterRef.get();
        if (presenter != null) {
            if (presenter.map != null) {
                PaywallUtils.acceptIfNotNull(presenter.startMarker, presenter.map.getCameraPosition());
            }
        }

        // Always forwards to the superclass, so child views still receive every event.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears the weak reference on detach so this view no longer reaches the fragment.
        this.presenterRef.clear();
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        // 1 is MotionEvent.ACTION_UP
        if (event.getAction() == 1) {
            ZoneMapFragment presenter = (ZoneMapFragment) this.presenterRef.get();
            if (presenter != null) {
                PaywallUtils.runIfNotNull(presenter.pendingCallback);
            }
        }

        return super.onInterceptTouchEvent(event);
    }

    public TouchFrameLayout(Context context) {
        super(context);
    }
}
