/*
 * Runnable posted to the main looper that delivers one result to an AddressCallback: mode 2 calls
 * onSuccess and every other mode calls onFailure.
 */
package location;

import net.zalmevex.android.model.LocationModel;

public final class LocationCallbackRunnable implements Runnable {

    public final int mode;
    public final AddressCallback callback;
    public final LocationModel location;

    public LocationCallbackRunnable(AddressCallback callback, LocationModel location, int mode) {
        this.mode = mode;
        this.callback = callback;
        this.location = location;
    }

    @Override
    public void run() {
        switch (mode) {
            // Modes 0 and 1 come from a rejected offer or an exception in requestGeocode and allow
            // a null callback; the other modes require a non-null one.
            case 0:
                if (callback != null) {
                    callback.onFailure(location);
                }
                break;
            
            case 1:
                if (callback != null) {
                    callback.onFailure(location);
                }
                break;

            case 2:
                callback.onSuccess(location);
                break;

            default:
                callback.onFailure(location);
                break;
        }
    }
}
