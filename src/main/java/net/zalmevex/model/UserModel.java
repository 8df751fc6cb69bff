/*
 * Holds a user's contact details, alert and login flags, circle memberships and a per-circle
 * tracking mode map, and moves them between JSON and Android parcels. decode fills the fields from
 * a server object, and encode and encodeAll write them back: encode carries the editable profile
 * fields, and encodeAll adds phone, login state, circles and version data. The tracking map stores
 * only explicit modes. getTrackingMode, getFullyQualifiedTracking and the circle queries treat any
 * circle without an entry as the anytime default. Parcel writing and reading share one fixed field
 * order, and compareTo ranks alerting users before logged-in ones.
 */
package net.zalmevex.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserModel extends BaseModel implements Parcelable, Comparable<UserModel> {

    /**
     * Mode reported for any circle that has no entry in the tracking map; it is the same string as
     * USER_TRACKING_MODE_ANYTIME.
     */
    public static final String DEFAULT_USER_TRACKING_MODE = "anytime";
    public static final String USER_TRACKING_MODE_ANYTIME = "anytime";
    public static final String USER_TRACKING_MODE_PLACES = "places";
    public static final String USER_TRACKING_MODE_NEVER = "never";
    /**
     * Lists all three wire values; getTrackingMode(CircleModel) accepts only these strings, and
     * any other stored value makes TrackingMode.fromString throw.
     */
    public static final String[] DEFAULT_AVAILABLE_TRACKING_MODES = {
            USER_TRACKING_MODE_ANYTIME,
            USER_TRACKING_MODE_NEVER,
            USER_TRACKING_MODE_PLACES
    };
    /**
     * Bundle key under which the tracking map is stored as a Serializable when the user is
     * parceled.
     */
    public static final String KEY_TRACKING = "KEY_TRACKING";
    /**
     * Rebuilds instances through the protected Parcel constructor, which must read fields in the
     * order writeToParcel writes them.
     */
    public static final Creator<UserModel> CREATOR = new Creator<UserModel>() {
        @Override
        public UserModel createFromParcel(Parcel in) {
            return new UserModel(in);
        }

        @Override
        public UserModel[] newArray(int size) {
            return new UserModel[size];
        }
    };
    private String phone;
    private String email;
    /**
     * Boxed, so the default constructor leaves it null; getAlert, compareTo and writeToParcel
     * unbox it and need it set by decode, setAlert or the value constructor first.
     */
    private Boolean alert;
    private String avatar;
    /**
     * Circle ids the user belongs to; null until set, decoded or added, and getCircles hides that
     * by returning an empty array.
     */
    private String[] circles;
    private Boolean on;
    private String name;
    /**
     * Circle id to tracking mode, holding only explicitly set modes; a circle without an entry
     * counts as DEFAULT_USER_TRACKING_MODE.
     */
    private HashMap<String, String> tracking;
    // Related to current version info.
    private boolean versionAlert = false;
    /**
     * Written as model_version; decode stores -1 when that key is missing.
     */
    private int version;

    public UserModel() {
        super();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; swapping any two reads would
     * shift every later value.
     */
    protected UserModel(Parcel in) {
        super.id = in.readString();
        phone = in.readString();
        email = in.readString();
        name = in.readString();
        alert = in.readByte() != 0;
        avatar = in.readString();
        circles = in.createStringArray();
        on = in.readByte() != 0;
        versionAlert = in.readByte() != 0;
        version = in.readInt();
        Bundle bundle = in.readBundle();
        // The cast is unchecked; the map comes back as the Serializable that writeToParcel put
        // under KEY_TRACKING.
        tracking = (HashMap<String, String>) bundle.getSerializable(KEY_TRACKING);
    }

    /**
     * Starts with an empty tracking map, so changeTrackingModes works on instances made here;
     * circles stay null.
     */
    public UserModel(String phone, String email, String name, boolean alert) {
        super();
        this.phone = phone;
        this.email = email;
        this.name = name;
        this.alert = alert;
        tracking = new HashMap<>();
    }

    /**
     * Copies only the profile fields, avatar and login state; circles stay null and tracking
     * starts empty, so the source's per-circle modes are not carried over.
     */
    public UserModel(UserModel user) {
        this(user.getPhone(), user.getEmail(), user.getName(), user.getAlert());
        setAvatarId(user.getAvatarId());
        on = user.isLoggedIn();
    }

    /**
     * Adds the profile fields through encode(JSONObject) on top of what BaseModel.encode produces;
     * phone, login state and circles are not part of this form.
     */
    public JSONObject encode() throws JSONException {
        JSONObject json = super.encode();
        return encode(json);
    }

    /**
     * Writes only non-null fields, so absent values are left out rather than sent as JSON null;
     * the tracking map becomes a nested object keyed by circle id.
     */
    public JSONObject encode(JSONObject json) throws JSONException {
        if (email != null) {
            json.put("email", email);
        }
        if (name != null) {
            json.put("name", name);
        }
        if (alert != null) {
            json.put("alert", alert);
        }
        if (avatar != null) {
            json.put("avatar", avatar);
        }
        if (tracking != null) {
            JSONObject trackingObj = new JSONObject();
            for (Map.Entry<String, String> mode : tracking.entrySet()) {
                trackingObj.put(mode.getKey(), mode.getValue());
            }
            json.put("tracking", trackingObj);
        }
        return json;
    }

    @Override
    public JSONObject encodeAll() throws JSONException {
        // Extends BaseModel.encodeAll with phone, login flag, circles and version fields;
        // version_alert and model_version are written even when unset.
        JSONObject json = super.encodeAll();
        if (phone != null) {
            json.put("phone", phone);
        }
        if (on != null) {
            json.put("on", on);
        }
        if (circles != null) {
            json.put("circles", new JSONArray(Arrays.asList(circles)));
        }
        json.put("version_alert", versionAlert);
        json.put("model_version", version);
        return json;
    }

    @Override
    public void decode(JSONObject data) throws JSONException {
        super.decode(data);
        if (!data.isNull("phone")) {
            phone = data.optString("phone", null);
        }
        if (!data.isNull("email")) {
            email = data.optString("email", null);
        }
        if (!data.isNull("name")) {
            name = data.optString("name", null);
        }
        if (!data.isNull("avatar")) {
            avatar = data.optString("avatar", null);
        }
        // optBoolean yields false for a missing or non-boolean value, so a payload without alert
        // clears the flag.
        alert = data.optBoolean("alert");
        on = data.optBoolean("on");
        versionAlert = data.optBoolean("version_alert");
        version = data.optInt("model_version", -1);
        JSONObject trackingObj = data.optJSONObject("tracking");
        // A fresh map is created even when the payload has no tracking object, which drops earlier
        // modes and leaves an empty map.
        tracking = new HashMap<>();
        if (trackingObj != null) {
            Iterator<String> iter = trackingObj.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                if (trackingObj.has(key)) {
                    String stringVal = trackingObj.getString(key);
                    tracking.put(key, stringVal);
                }
            }
        }
        // Unlike tracking, circles are replaced only when the array is present; otherwise the
        // previous membership stays.
        JSONArray arr = data.optJSONArray("circles");
        if (arr != null) {
            circles = new String[arr.length()];
            for (int i = 0; i < arr.length(); i++) {
                circles[i] = arr.getString(i);
            }
        }
    }

    public void setStore(StoreInterface store) {
        super.setStore(store);
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phoneNumber) {
        phone = phoneNumber;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String emailAddress) {
        email = emailAddress;
    }

    public boolean getAlert() {
        return alert;
    }

    public void setAlert(boolean existing) {
        alert = existing;
    }

    @Nullable
    public String getAvatarId() {
        return avatar;
    }

    public void setAvatarId(String id) {
        avatar = id;
    }

    public boolean isLoggedIn() {
        return on;
    }

    public void setLoggedIn(boolean value) {
        on = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the tracking modes. The mapping id -> tracking mode is only defined for circles with
     * non-default tracking modes. {@link #getFullyQualifiedTracking()} can be used to obtain a
     * fully qualified map.
     */
    public Map<String, String> getTracking() {
        // Returns the live field, not a copy: writes through this map change the user's modes, and
        // it is null on a default-constructed user before decode.
        return tracking;
    }

    public void setTracking(Map<String, String> tracking) {
        // Copies the argument into a new HashMap, so later changes to the caller's map do not
        // reach this model.
        this.tracking = new HashMap<String, String>(tracking);
    }

    /**
     * A variant of setTracking that overrides already existing tracking modes for the circles
     * defined in trackingModes.
     */
    public void changeTrackingModes(Map<String, String> trackingModes) {
        // Merges into the existing map, so tracking must already be non-null; entries for circles
        // not named in trackingModes are kept.
        this.tracking.putAll(trackingModes);
    }

    @NonNull
    public String[] getCircles() {
        // An empty array stands in for null so callers can loop without a check; a non-null array
        // is returned as is, not copied.
        return circles == null ? new String[0] : circles;
    }

    public void setCircles(String[] circles) {
        this.circles = circles;
    }

    public boolean hasCircles() {
        return circles != null && circles.length > 0;
    }

    public boolean isInCircle(String id) {
        if (this.circles == null || this.circles.length == 0 || TextUtils.isEmpty(id)) {
            return false;
        }

        for (String circle : circles) {
            if (TextUtils.equals(circle, id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Return the specified tracking mode. This function only returns DEFAULT_USER_TRACKING_MODE when the
     * tracking mode is not explicitely set.
     */
    public String getTrackingMode(String circleId) {
        // A missing map or key gives the default, while an explicit entry is returned as stored,
        // even a null value. Example: with tracking {c1: places}, c1 gives places and c2 gives
        // anytime.
        if (tracking == null || !tracking.containsKey(circleId)) {
            return DEFAULT_USER_TRACKING_MODE;
        }

        return tracking.get(circleId);
    }

    public TrackingMode getTrackingMode(CircleModel circle) {
        // Throws IllegalArgumentException when the stored string is none of the three modes,
        // including a null entry.
        return TrackingMode.fromString(getTrackingMode(circle.getId()));
    }

    public boolean isInNeverMode() {
        // Returns false if the map has more or fewer entries than there are circles. With no
        // circles and an empty map, both sizes are 0 and the loop is skipped, so the result is
        // true.
        if (tracking == null || circles == null ||
            tracking.size() != circles.length) return false;

        // Every circle needs an explicit entry that is neither places nor anytime. Example:
        // circles {a,b} with {a: never, b: never} gives true, and {a: never, b: places} gives
        // false.
        for (String circleId : circles) {
            if (!tracking.containsKey(circleId))
                return false;
            if (TextUtils.equals(tracking.get(circleId), USER_TRACKING_MODE_PLACES))
                return false;
            if (TextUtils.equals(tracking.get(circleId), USER_TRACKING_MODE_ANYTIME))
                return false;
        }

        return true;
    }

    /**
     * Returns a list of all circles for which this user is not in "never send location in this
     * circle" tracking mode.
     */
    public String[] getTrackableCircles() {
        // Returns empty when the map is null, even if circles exist.
        if (tracking == null || circles == null) {
            return new String[0];
        }

        // A mutable copy of circles; remove(Object) drops only the first match and ignores map ids
        // that are not circles. Example: circles {a,b,c} with tracking {b: never, c: places} gives
        // {a,c}.
        List<String> circleList = new ArrayList<>(Arrays.asList(circles));
        for (Map.Entry<String, String> mode : tracking.entrySet()) {
            if (USER_TRACKING_MODE_NEVER.equals(mode.getValue())) {
                circleList.remove(mode.getKey());
            }
        }

        return circleList.toArray(new String[circleList.size()]);
    }

    /**
     * Returns a list of all trackingModes that are equal to the supplied mode.
     *
     * @param mode either of USER_TRACKING_MODE_ANYTIME, USER_TRACKING_MODE_PLACES or
     *             USER_TRACKING_MODE_NEVER
     *
     * @return array of circleIDs for which the specified tracking mode is active for this user.
     */
    public String[] getCirclesForTrackingMode(String mode) {
        if (tracking == null || circles == null) {
            return new String[0];
        }

        List<String> circleList = Arrays.asList(circles);
        List<String> result;
        // Anytime is the default, so this starts from all circles and strips those whose explicit
        // mode differs; the result keeps the order of circles.
        if (USER_TRACKING_MODE_ANYTIME.equals(mode)) {
            result = new ArrayList<>(Arrays.asList(circles));
            for (Map.Entry<String, String> trackingMode : tracking.entrySet()) {
                // This checks for circles that are not anytime. In this case, remove the circle
                // from the set.
                if (!USER_TRACKING_MODE_ANYTIME.equals(trackingMode.getValue())) {
                    result.remove(trackingMode.getKey());
                }
            }
        } else {
            // Other modes come only from explicit entries, filtered to ids in circles, in HashMap
            // iteration order. Example: circles {a,b,c} with tracking {b: places, x: places} gives
            // {b} for places and {a,c} for anytime.
            result = new ArrayList<>();
            for (Map.Entry<String, String> trackingMode : tracking.entrySet()) {
                if (TextUtils.equals(trackingMode.getValue(), mode) &&
                    circleList.contains(trackingMode.getKey())) {
                    result.add(trackingMode.getKey());
                }
            }
        }

        return result.toArray(new String[result.size()]);
    }

    /**
     * Returns the tracking modes the user has for all of his circles.
     */
    public Map<String, String> getFullyQualifiedTracking() {
        // Built fresh on each call; map entries for ids not in circles are dropped, and circles
        // without an entry get the default.
        HashMap<String, String> result = new HashMap<>();
        if (tracking == null || circles == null) {
            return result;
        }

        for (String circle : circles) {
            if (tracking.containsKey(circle)) {
                result.put(circle, tracking.get(circle));
            } else {
                result.put(circle, DEFAULT_USER_TRACKING_MODE);
            }
        }

        return result;
    }

    public void addCircle(String id) {
        // Duplicates are found with TextUtils.equals, so a repeated id leaves the array unchanged.
        if (this.circles != null) {
            for (String circle : this.circles) {
                if (TextUtils.equals(circle, id)) {
                    // Nothing to do here.
                    return;
                }
            }

            // Arrays have a fixed length, so a copy one slot longer is made. Example: {a,b} plus c
            // becomes {a,b,c}.
            String[] circles = new String[this.circles.length + 1];
            System.arraycopy(this.circles, 0, circles, 0, this.circles.length);
            // Insert new entry at last position.
            circles[circles.length - 1] = id;
            this.circles = circles;
        } else {
            // We don't have circles yet so this will be easy to add.
            this.circles = new String[1];
            this.circles[0] = id;
        }
    }

    public void removeCircle(String id) {
        // circles must be non-null here, because Arrays.asList of a null array throws. Only the
        // first equal id is removed, and an absent id still replaces the array with an equal copy.
        List<String> circles = new ArrayList<>(Arrays.asList(this.circles));
        circles.remove(id);
        this.circles = circles.toArray(new String[circles.size()]);
    }

    @Override
    public int compareTo(@NonNull UserModel o) {
        // Sorts alerting users first, then logged-in users, and users equal on both flags compare
        // as 0. Example: a user with alert=false and on=true sorts after one with alert=true and
        // on=false.
        if (this.getAlert() && !o.getAlert()) {
            return -1;
        } else if (!this.getAlert() && o.getAlert()) {
            return 1;
        } else if (this.isLoggedIn() && !o.isLoggedIn()) {
            return -1;
        } else if (!this.isLoggedIn() && o.isLoggedIn()) {
            return 1;
        }

        return 0;
    }

    public boolean isVersionAlert() {
        return versionAlert;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor; alert and on are unboxed into bytes, and
        // the tracking map travels in a Bundle.
        dest.writeString(id);
        dest.writeString(phone);
        dest.writeString(email);
        dest.writeString(name);
        dest.writeByte((byte) (alert ? 1 : 0));
        dest.writeString(avatar);
        dest.writeStringArray(circles);
        dest.writeByte((byte) (on ? 1 : 0));
        dest.writeByte((byte) (versionAlert ? 1 : 0));
        dest.writeInt(version);
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_TRACKING, tracking);
        dest.writeBundle(bundle);
    }

    /**
     * Typed form of the wire strings; toString returns the wire value, so
     * fromString(mode.toString()) gives mode back.
     */
    public enum TrackingMode {
        ANYTIME(USER_TRACKING_MODE_ANYTIME),
        PLACES(USER_TRACKING_MODE_PLACES),
        NEVER(USER_TRACKING_MODE_NEVER);

        final String str;

        TrackingMode(String str) {
            this.str = str;
        }

        public static TrackingMode fromString(String input) {
            for (TrackingMode mode : values()) {
                if (mode.str.equals(input)) {
                    return mode;
                }
            }

            // Both unknown and null inputs end here, since equals against null is false.
            throw new IllegalArgumentException("unknown value for TrackingMode: " + input);
        }

        @Override
        public final String toString() {
            return str;
        }
    }
}
