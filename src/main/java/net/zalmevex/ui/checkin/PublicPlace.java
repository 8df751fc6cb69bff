/*
 * Holds a place as a Parcelable value: icon, name, vicinity, photo reference, id and coordinates.
 * It is built either from a JSON object through fromJson or from an a_2 object through fromPlace.
 * Double.NaN marks coordinates that could not be read, and hasCoordinates tests for it.
 * writeToParcel and the Parcel constructor must handle the fields in the same order.
 */
package net.zalmevex.ui.checkin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.places.a_2;

import app.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PublicPlace implements Parcelable {

    private String icon;
    public String name;
    public String vicinity;
    private String photoReference;
    public String placeId;
    public double latitude;
    public double longitude;

    public PublicPlace(String icon, String name, String vicinity, String photoReference,
                       String placeId, double latitude, double longitude) {
        this.icon = icon;
        this.name = name;
        this.vicinity = vicinity;
        this.photoReference = photoReference;
        this.latitude = latitude;
        this.longitude = longitude;
        this.placeId = placeId;
    }

    /**
     * Returns null for a null object. optString turns each missing string key into an empty
     * string, while a missing or empty "photos" array leaves the photo reference null.
     */
    public static PublicPlace fromJson(JSONObject jsonRoot) {
        PublicPlace place = null;
        if (jsonRoot != null) {
            String icon = jsonRoot.optString("icon");
            String name = jsonRoot.optString("name");
            String vicinity = jsonRoot.optString("vicinity");
            String placeId = jsonRoot.optString("place_id");

            String photoRef = null;
            double latitude = Double.NaN;
            double longitude = Double.NaN;

            JSONArray jsonPhotos = jsonRoot.optJSONArray("photos");
            if (jsonPhotos != null && jsonPhotos.length() > 0) {
                try {
                    // Only the first photo's "photo_reference" is kept, and a failure here is
                    // logged without stopping the parse.
                    photoRef = jsonPhotos.getJSONObject(0).optString("photo_reference");
                } catch (JSONException e) {
                    Logger.error(e, e.getMessage());
                }
            }

            try {
                // getJSONObject throws when "geometry" or "location" is absent. The catch below
                // then logs it, and both coordinates stay NaN.
                JSONObject jsonGeometry = jsonRoot.getJSONObject("geometry");
                if (jsonGeometry != null) {
                    JSONObject jsonGeoLoc = jsonGeometry.getJSONObject("location");
                    if (jsonGeoLoc != null) {
                        // A missing or non-numeric "lat" or "lng" falls back to NaN, so one
                        // coordinate can be read while the other is not.
                        latitude = jsonGeoLoc.optDouble("lat", Double.NaN);
                        longitude = jsonGeoLoc.optDouble("lng", Double.NaN);
                    }
                }
            } catch (JSONException e) {
                Logger.error(e, e.getMessage());
                // Keeps longitude NaN after a geometry failure, so hasCoordinates returns false
                // for this place.
                longitude = Double.NaN;
            }

            place = new PublicPlace(icon, name, vicinity, photoRef, placeId, latitude, longitude);
        }
        return place;
    }

    /**
     * Returns null for a null argument. The icon is always null here, and the strings and
     * coordinates are read straight from the given object.
     */
    public static PublicPlace fromPlace(a_2 place) {
        PublicPlace publicPlace = null;
        if (place != null) {
            String name = place.c().toString();
            String vicinity = place.b().toString();
            String placeId = place.a();
            String photoRef = null;

            JSONArray jsonPhotos = new JSONArray();
            if (jsonPhotos.length() > 0) {
                try {
                    photoRef = jsonPhotos.getJSONObject(0).optString("photo_reference");
                } catch (JSONException e) {
                    Logger.error(e, e.getMessage());
                }
            }

            double latitude = place.d().b;
            double longitude = place.d().c;

            publicPlace = new PublicPlace(null, name, vicinity, photoRef, placeId, latitude, longitude);
        }
        return publicPlace;
    }

    /**
     * True unless either coordinate is NaN. A place parsed without geometry therefore reports
     * false, while infinite values would still pass.
     */
    public final boolean hasCoordinates() {
        return !Double.isNaN(latitude) && !Double.isNaN(longitude);
    }

    /**
     * Reads in exactly the order writeToParcel writes: five strings, then latitude, then
     * longitude. Reordering either side scrambles the fields.
     */
    public PublicPlace(Parcel in) {
        icon = in.readString();
        name = in.readString();
        vicinity = in.readString();
        photoReference = in.readString();
        placeId = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(icon);
        parcel.writeString(name);
        parcel.writeString(vicinity);
        parcel.writeString(photoReference);
        parcel.writeString(placeId);
        parcel.writeDouble(latitude);
        parcel.writeDouble(longitude);
    }

    /**
     * Parcelable requires this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<PublicPlace> CREATOR = new Parcelable.Creator() {
        @Override
        public PublicPlace createFromParcel(Parcel parcel) {
            return new PublicPlace(parcel);
        }

        @Override
        public PublicPlace[] newArray(int size) {
            return new PublicPlace[size];
        }
    };

}
