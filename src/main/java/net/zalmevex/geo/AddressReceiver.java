/*
 * Receives reverse-geocoding results as a ResultReceiver, fills a LocationModel with address text
 * and a title, and reports it to the listener as resolved or failed. A result is resolved only
 * when its code is not 1, it carries an address key with a non-null Address, and a location is
 * present. An empty title is filled from the first zone containing the location, then from a
 * feature name that is distinct from the sublocality and street parts, and otherwise from the full
 * address lines.
 */
package net.zalmevex.geo;

import android.annotation.SuppressLint;
import android.location.Address;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.zalmevex.model.LocationModel;
import net.zalmevex.model.ZoneModel;

import org.apache.commons.math3.exception.MaxCountExceededException;

/*
 * Element in charge of responding to addressLookup request
 * notifying the {@link ResultListener} when done.
 * The holding reference is weak and automcatically nulled
 * when lost in order to prevent leaking
 */
@SuppressLint("ParcelCreator")
public class AddressReceiver extends ResultReceiver {

    @NonNull
    private final WeakReference<ResultListener> listener;

    /**
     * Create a new ResultReceive to receive results.  Your
     * {@link #onReceiveResult} method will be called from the thread running
     * <var>handler</var> if given, or from an arbitrary thread if null.
     */
    public AddressReceiver(Handler handler, @NonNull ResultListener listener) {
        super(handler);
        this.listener = new WeakReference<>(listener);
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        // Once the listener is collected, results are silently dropped.
        if (listener.get() == null) {
            return;
        }
        LocationModel location = resultData.getParcelable("net.zalmevex.service.RESULT_LOCATION_MODEL_KEY");

        // Code 1 always counts as failure; a missing location also fails and is passed as null.
        if (resultCode != 1 &&
                resultData.containsKey("net.zalmevex.service.RESULT_ADDRESS_KEY")
                && location != null) {

            Address addressInfo = resultData.getParcelable("net.zalmevex.service.RESULT_ADDRESS_KEY");

            // The key can be present with a null value, which is also reported as a failure.
            if (addressInfo == null) {
                listener.get().onLocationFailed(location);

            } else {
                location.setAddress(joinAddressLines(addressInfo));
                // Example: thoroughfare "Main St", subThoroughfare "5", locality "Springfield",
                // country "Utopia" give "Main St 5, Springfield, Utopia"; empty parts are skipped
                // without doubled delimiters.
                location.setAddressMedium(joinNonEmpty(", ",
                        joinNonEmpty(" ", addressInfo.getThoroughfare(), addressInfo.getSubThoroughfare()),
                        addressInfo.getLocality(), addressInfo.getCountryName()));

                // An existing title is kept; zones are consulted only when it is empty.
                if (TextUtils.isEmpty(location.getTitle())) {
                    String title = findZoneTitle(location);

                    if (!TextUtils.isEmpty(title)) {
                        location.setTitle(title);

                    } else if (!TextUtils.isEmpty(addressInfo.getFeatureName())
                            && !TextUtils.equals(addressInfo.getFeatureName(), addressInfo.getSubLocality())
                            && !TextUtils.equals(addressInfo.getFeatureName(), addressInfo.getThoroughfare())
                            && !TextUtils.equals(addressInfo.getFeatureName(), addressInfo.getSubThoroughfare())) {

                        location.setTitle(addressInfo.getFeatureName());

                    } else {
                        // Fallback when no zone matches and the feature name is empty or just
                        // repeats a street or sublocality part.
                        location.setTitle(joinAddressLines(addressInfo));
                    }
                }
                listener.get().onLocationResolved(location);
            }
        } else {
            listener.get().onLocationFailed(location);
        }
    }

    /**
     * getMaxAddressLineIndex is -1 when the Address has no lines, so the loop is skipped and an
     * empty string results.
     */
    private static String joinAddressLines(Address addressInfo) {
        List<String> addressLines = new ArrayList<>();
        for (int i = 0; i <= addressInfo.getMaxAddressLineIndex(); ++i) {
            addressLines.add(addressInfo.getAddressLine(i));
        }
        return TextUtils.join(", ", addressLines);
    }

    /**
     * Null and empty parts are dropped before joining.
     */
    private static String joinNonEmpty(String delimiter, String... parts) {
        List<String> nonEmpty = new ArrayList<>();
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                nonEmpty.add(part);
            }
        }
        return TextUtils.join(delimiter, nonEmpty);
    }

    /**
     * Returns the title of the first listener zone containing the location, or null when none
     * does.
     */
    private String findZoneTitle(LocationModel location) {
        for (ZoneModel zone : listener.get().getZones()) {
            Boolean isInside = null;
            try {
                isInside = Geofences.isInside(location, zone);

            } catch (MaxCountExceededException ignore) {}

            if (isInside != null && isInside) {
                return zone.getTitle();
            }
        }
        return null;
    }

    /**
     * Callbacks run on the handler's thread when one was given; getZones is called only when a
     * result still needs a title.
     */
    public interface ResultListener {
        void onLocationResolved(LocationModel location);
        void onLocationFailed(LocationModel location);
        List<ZoneModel> getZones();
    }
}
