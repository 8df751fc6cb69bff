/*
 * Turns coordinates into street addresses with the platform Geocoder on an IntentService worker
 * thread and sends the outcome to the caller's ResultReceiver. A caller uses requestAddress, or
 * sends its own intent with a LatLng under COORDINATES_TAG. The request object comes back with the
 * result under a key that depends on its type, so the caller can match a reply to its request. A
 * success carries the first address that has at least one line; any other outcome carries a text
 * message with FAILURE_RESULT.
 */
package net.zalmevex.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.ResultReceiver;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Pair;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.zalmevex.model.LocationModel;

public class FetchAddressService extends IntentService {

    /**
     * Set at the start of each intent. IntentService handles one intent at a time, so it always
     * belongs to the request in progress.
     */
    private ResultReceiver receiver;

    public FetchAddressService() {
        super(FetchAddressService.class.getSimpleName());
    }

    @SuppressWarnings("unused")
    public static final int SUCCESS_RESULT = 0;
    @SuppressWarnings("WeakerAccess")
    public static final int FAILURE_RESULT = 1;
    /**
     * Every extra and result key uses this prefix to keep it apart from other extras.
     */
    public static final String PACKAGE_TAG = "net.zalmevex.service";
    public static final String RECEIVER_TAG = PACKAGE_TAG + ".RECEIVER";
    public static final String LOCATION_MODEL_TAG = PACKAGE_TAG + ".LOCATION_MODEL";
    public static final String COORDINATES_TAG = PACKAGE_TAG + ".COORDINATES";
    public static final String RESULT_COORDINATES_KEY = PACKAGE_TAG + ".RESULT_COORDINATES_KEY";
    public static final String RESULT_LOCATION_MODEL_KEY = PACKAGE_TAG + ".RESULT_LOCATION_MODEL_KEY";
    public static final String RESULT_MESSAGE_KEY = PACKAGE_TAG + ".RESULT_MESSAGE_KEY";
    public static final String RESULT_ADDRESS_KEY = PACKAGE_TAG + ".RESULT_ADDRESS_KEY";

    /**
     * Fails fast with IllegalStateException when either coordinate is null or NaN, before any
     * intent is sent. It always sends the LocationModel form of the request.
     */
    public static void requestAddress(final LocationModel locationModel, @NonNull final Context context,
                                      @NonNull final ResultReceiver receiver) {
        if (locationModel.getLatitude() == null ||
                Double.isNaN(locationModel.getLatitude()) ||
                locationModel.getLongitude() == null ||
                Double.isNaN(locationModel.getLongitude())) {
            throw new IllegalStateException();
        }

        Intent addressLookupIntent = new Intent(context, FetchAddressService.class);
        addressLookupIntent.putExtra(RECEIVER_TAG, receiver);
        addressLookupIntent.putExtra(LOCATION_MODEL_TAG, locationModel);
        context.startService(addressLookupIntent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Without a receiver there is nowhere to report to, so the intent is dropped and no lookup
        // is made.
        receiver = intent.getParcelableExtra(RECEIVER_TAG);
        if (receiver == null) {
            d.a.a_2.b("No receiver received. There is nowhere to send the results.");
        } else {
            Geocoder geocoder = new Geocoder(this, Locale.getDefault());
            // A LocationModel extra takes precedence over COORDINATES_TAG; the object that was
            // looked up is passed on so it can be echoed back.
            if (intent.hasExtra(LOCATION_MODEL_TAG)) {
                LocationModel locationModel = intent.getParcelableExtra(LOCATION_MODEL_TAG);
                Pair<String, List<Address>> result = lookupAddress(
                        new LatLng(locationModel.getLatitude(), locationModel.getLongitude()), geocoder);
                deliverResult(result.first, result.second, locationModel);
            } else {
                LatLng coordinates = intent
                        .getParcelableExtra(COORDINATES_TAG);
                Pair<String, List<Address>> result = lookupAddress(coordinates, geocoder);
                deliverResult(result.first, result.second, coordinates);
            }
        }
    }

    /**
     * Returns a pair of error message and address list; the message is null only when the Geocoder
     * call succeeds.
     */
    private static Pair<String, List<Address>> lookupAddress(LatLng latLng, Geocoder geocoder) {
        List<Address> addresses = new ArrayList<>();
        String errorMessage = "Sorry, location data parsing failed";
        try {
            // Asks for at most 10 candidate addresses.
            addresses = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 10);
            errorMessage = null;
        } catch (IOException ioException) {
            // Catch network or other I/O problems
            errorMessage = "Sorry, geo Service not available at the moment";
            d.a.a_2.b(ioException, ioException.getMessage());
        } catch (IllegalArgumentException illegalArgumentException) {
            // Catch invalid latitude or longitude values
        }
        return Pair.create(errorMessage, addresses);
    }

    /**
     * An I/O failure gives an empty list with the "not available" text, which is sent as is. A
     * successful lookup with no results has a null message, so "No matching results" is sent
     * instead.
     */
    private void deliverResult(String errorMessage, List<Address> addresses, Parcelable coordinates) {

        if ((addresses == null) || addresses.isEmpty()) {
            if (TextUtils.isEmpty(errorMessage)) {
                errorMessage = "No matching results";
            }
            deliverError(errorMessage, coordinates);
        } else {
            for (Address address : addresses) {
                // Only addresses whose highest line index is 0 or above, meaning at least one line,
                // qualify. The first one is sent and the rest are ignored.
                if (address.getMaxAddressLineIndex() >= 0) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable(RESULT_ADDRESS_KEY, address);
                    // A LocationModel goes back under the location-model key; anything else, such
                    // as a LatLng, under the coordinates key.
                    if (coordinates instanceof LocationModel) {
                        bundle.putParcelable(RESULT_LOCATION_MODEL_KEY, coordinates);
                    } else {
                        bundle.putParcelable(RESULT_COORDINATES_KEY, coordinates);
                    }
                    receiver.send(SUCCESS_RESULT, bundle);
                    return;
                }
            }

            // Reached after a successful lookup where no address qualified. The message here is
            // null, so a generic message is sent instead.
            if (TextUtils.isEmpty(errorMessage)) {
                errorMessage = "No matching results";
            }
            deliverError(errorMessage, coordinates);
        }
    }

    /**
     * Mirrors the success bundle, with the message in place of an address and the same rule for
     * where the coordinates go.
     */
    private void deliverError(String errorMessage, Parcelable coordinates) {
        Bundle bundle = new Bundle();
        bundle.putString(RESULT_MESSAGE_KEY, errorMessage);
        if (coordinates instanceof LocationModel) {
            bundle.putParcelable(RESULT_LOCATION_MODEL_KEY, coordinates);
        } else {
            bundle.putParcelable(RESULT_COORDINATES_KEY, coordinates);
        }
        receiver.send(FAILURE_RESULT, bundle);
    }
}
