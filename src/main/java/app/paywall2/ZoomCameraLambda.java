/*
 * Factory callback that gets an X8.h_2 from X8.a_2.a() and calls d on it with a CameraPosition at
 * a state's location, the stored zoom, and zero tilt and bearing. kind decides which class target
 * is cast to: 0 PhoneEntryState, 1 UiState, 2 PaywallState, any other value PlansState. A target
 * whose class does not match its kind throws ClassCastException.
 */
package app.paywall2;

import com.google.android.gms.maps.model.CameraPosition;

import app.onboarding2.PaywallState;

import app.paywall3.UiState;

import app.plans.PlansState;

import h0.H0_2;

import kotlin.jvm.functions.Function0;

public final class ZoomCameraLambda implements Function0 {
    public final int kind;
    public final Object target;
    public final float zoom;

    public ZoomCameraLambda(Object object, float f, int n2) {
        this.kind = n2;
        this.target = object;
        this.zoom = f;
    }

    @Override
    public final Object invoke() {
        X8.h_2 object;
        switch (this.kind) {
            case 0: {
                H0_2 mapKey = X8.h_2.h;
                object = X8.a_2.a();
                object.d(new CameraPosition(((PhoneEntryState)this.target).location, this.zoom, 0.0f, 0.0f));
                return object;
            }
            case 1: {
                H0_2 mapKey = X8.h_2.h;
                object = X8.a_2.a();
                object.d(new CameraPosition(((UiState)this.target).location, this.zoom, 0.0f, 0.0f));
                return object;
            }
            case 2: {
                H0_2 mapKey = X8.h_2.h;
                object = X8.a_2.a();
                object.d(new CameraPosition(((PaywallState)this.target).location, this.zoom, 0.0f, 0.0f));
                return object;
            }
        }
        // Kind 3 and any unexpected value read the location from PlansState.
        H0_2 mapKey = X8.h_2.h;
        object = X8.a_2.a();
        object.d(new CameraPosition(((PlansState)this.target).location, this.zoom, 0.0f, 0.0f));
        return object;
    }
}
