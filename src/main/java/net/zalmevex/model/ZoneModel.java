/*
 * Describes a geographic zone with a title, address, coordinates, radius, Wi-Fi list, tags and
 * language, tied to one or more circles, and converts it to and from JSON and Android parcels.
 * encode writes the editable fields and encodeAll adds tags. decode turns missing or sentinel
 * numeric values back into null. The first circle id is the zone's circle for Circleable, and
 * hasLocationData checks whether coordinates and radius are present and within range.
 */
package net.zalmevex.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZoneModel extends BaseModel implements Circleable {

    /**
     * Limits and defaults for zones; nothing in this class enforces them, since setRadius and
     * decode accept any radius.
     */
    public static final int DEFAULT_MAX_ZONE_COUNT = 20;
    public static final int DEFAULT_ZONE_RADIUS = 250;
    public static final int DEFAULT_ZONE_MAX_RADIUS = 5000;
    public static final int DEFAULT_ZONE_MIN_RADIUS = 150;
    public static final Parcelable.Creator<ZoneModel> CREATOR = new Parcelable.Creator<ZoneModel>() {
        @Override
        public ZoneModel createFromParcel(Parcel in) {
            return new ZoneModel(in);
        }

        @Override
        public ZoneModel[] newArray(int size) {
            return new ZoneModel[size];
        }
    };

    private String title;
    private String address;
    private Double longitude;
    private Double latitude;
    private Integer radius;
    private String[] wifis;
    /**
     * Visible to subclasses and the package; getCircleId reports only the first entry.
     */
    protected String[] circles;
    private String[] tags;
    private String lang;

    public ZoneModel() {
        super();
    }

    /**
     * Creates a zone in a single circle and stores the device's default language code in lang.
     */
    public ZoneModel(String circleId, String title, String address, Double longitude, Double latitude, Integer radius) {
        super();
        this.circles = new String[] { circleId };
        this.title = title;
        this.address = address;
        this.longitude = longitude;
        this.latitude = latitude;
        this.radius = radius;

        this.lang = Locale.getDefault().getLanguage();
    }

    /**
     * Reads after BaseModel's own fields, in the order writeToParcel writes them; tags are not
     * parceled and stay null.
     */
    public ZoneModel(Parcel in) {
        super(in);
        circles = in.createStringArray();
        title = in.readString();
        address = in.readString();
        longitude = in.readDouble();
        latitude = in.readDouble();
        radius = in.readInt();
        // Same order as in writeToParcel: wifis before lang.
        wifis = in.createStringArray();
        lang = in.readString();
    }

    /**
     * Coordinates go out under the keys long and lat, and only non-null fields are written.
     */
    public JSONObject encode() throws JSONException {
        JSONObject json = super.encode();

        if(title != null) {
            json.put("title", title);
        }

        if(address != null) {
            json.put("address", address);
        }

        if(longitude != null) {
            json.put("long", longitude);
        }

        if(latitude != null) {
            json.put("lat", latitude);
        }

        if(radius != null) {
            json.put("radius", radius);
        }

        if(lang != null) {
            json.put("lang", lang);
        }

        if(wifis != null) {
            json.put("wifis", new JSONArray(Arrays.asList(wifis)));
        }

        if (circles != null) {
            json.put("circles", new JSONArray(Arrays.asList(circles)));
        }

        return json;
    }

    @Override
    public JSONObject encodeAll() throws JSONException {
        JSONObject json = super.encodeAll();
        if (tags != null) {
            json.put("tags", new JSONArray(Arrays.asList(tags)));
        }

        return json;
    }

    public void decode(JSONObject data) throws JSONException {
        super.decode(data);

        if(!data.isNull("title")) {
            title = data.optString("title", null);
        }

        if(!data.isNull("address")) {
            address = data.optString("address", null);
        }

        // optDouble returns NaN for a missing or non-numeric value, which is turned back into null
        // so hasLocationData fails.
        longitude = data.optDouble("long");

        if(Double.isNaN(longitude)) {
            longitude = null;
        }

        latitude = data.optDouble("lat");

        if(Double.isNaN(latitude)) {
            latitude = null;
        }

        // optInt returns 0 when radius is missing, so a stored radius of 0 also decodes to null.
        radius = data.optInt("radius");

        if(radius == 0) {
            radius = null;
        }

        JSONArray arr;

        // Each array replaces the current value only when present in the payload; otherwise the
        // earlier wifis, circles or tags stay.
        arr = data.optJSONArray("wifis");

        if(arr != null) {
            wifis = new String[arr.length()];

            for(int i = 0; i < arr.length(); i++) {
                wifis[i] = arr.getString(i);
            }
        }

        arr = data.optJSONArray("circles");

        if(arr != null) {
            circles = new String[arr.length()];

            for(int i = 0; i < arr.length(); i++) {
                circles[i] = arr.getString(i);
            }
        }

        arr = data.optJSONArray("tags");
        if (arr != null) {
            tags = new String[arr.length()];

            for(int i = 0; i < arr.length(); i++) {
                tags[i] = arr.getString(i);
            }
        }

        // lang is kept when the key is absent or null, and any other value is read as a string.
        if (!data.isNull("lang")) {
            lang = data.optString("lang");
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Integer getRadius() {
        return radius;
    }

    public void setRadius(Integer radius) {
        this.radius = radius;
    }

    public String[] getWifis() {
        return wifis;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String[] getTags() {
        return tags;
    }

    public void setTags(String[] tags) {
        this.tags = tags;
    }

    @Override
    public String getCircleId() {
        // First listed circle, or null when there are none.
        return (circles != null && circles.length > 0) ? circles[0] : null;
    }

    public boolean hasLocationData() {
        try {
            Double latitude, longitude;

            latitude = getLatitude();
            longitude = getLongitude();

            // Unboxing a null radius, latitude or longitude throws NullPointerException, which the
            // catch turns into false.
            int radius = getRadius();

            // Bounds are inclusive. Example: lat 52.5, long 13.4 and radius 250 pass, while lat 95
            // or radius 0 fails.
            return -180 <= longitude && longitude <= 180 &&
                    -90 <= latitude && latitude <= 90 &&
                    radius > 0;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes parent fields first, then follows the order the Parcel constructor reads;
        // longitude, latitude and radius are unboxed, so they must be non-null to parcel the zone.
        super.writeToParcel(dest, flags);
        dest.writeStringArray(circles);
        dest.writeString(title);
        dest.writeString(address);
        dest.writeDouble(longitude);
        dest.writeDouble(latitude);
        dest.writeInt(radius);
        dest.writeStringArray(wifis);
        dest.writeString(lang);
    }
}
