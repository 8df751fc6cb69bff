package net.zalmevex.android.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonValue;

import net.zalmevex.android.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A member as stored by the DataStore (JSON through decode and encodeAll) and built from the
 * backend's user by the model mappers. Equality and hashing depend on the id alone. tracking maps
 * a circle id to its tracking mode; a circle without an entry is in the default mode, anytime.
 */
public class UserModel implements IBaseModel, Comparable<UserModel> {

    public static final String DEFAULT_USER_TRACKING_MODE = "anytime";
    public static final String USER_TRACKING_MODE_ANYTIME = "anytime";
    public static final String USER_TRACKING_MODE_PLACES = "places";
    public static final String USER_TRACKING_MODE_NEVER = "never";

    private String id;
    private String phone;
    private String email;
    private String name;
    private Date birthday;
    private Gender gender;
    private boolean premium;
    private int version;
    private Boolean alert;
    private String avatar;
    private HashMap<String, String> tracking;
    private String[] circles;
    private Boolean on;
    private Date registered;
    private String type;
    private int upsale;

    public UserModel() {
    }

    public UserModel(String id, String phone, String email, String name, Date birthday, Gender gender,
                     boolean premium, int version, Boolean alert, String avatar, Map<String, String> tracking,
                     String[] circles, Boolean on, Date registered) {
        this(id, phone, email, name, birthday, gender, premium, version, alert, avatar, tracking, circles, on,
                registered, null, 0);
    }

    public UserModel(String id, String phone, String email, String name, Date birthday, Gender gender,
                     boolean premium, int version, Boolean alert, String avatar, Map<String, String> tracking,
                     String[] circles, Boolean on, Date registered, String type, int upsale) {
        this.id = id;
        this.phone = phone;
        this.email = email;
        this.name = name;
        this.birthday = birthday;
        this.gender = gender;
        this.premium = premium;
        this.version = version;
        this.alert = alert;
        this.avatar = avatar;
        this.tracking = tracking == null ? null : new HashMap<>(tracking);
        this.circles = circles;
        this.on = on;
        this.registered = registered;
        this.type = type;
        this.upsale = upsale;
    }

    /**
     * A missing or JSON null string keeps its value; booleans and numbers are always read, and a
     * payload without "tracking" clears every explicit mode.
     */
    @Override
    public void decode(JSONObject data) {
        id = data.optString("_id", null);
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
        if (!data.isNull("type")) {
            type = data.optString("type", null);
        }
        gender = Gender.fromString(data.optString("gender", null));
        birthday = data.has("birthday") ? new Date(data.optLong("birthday")) : null;
        registered = data.has("registered") ? new Date(data.optLong("registered")) : null;
        alert = data.optBoolean("alert");
        on = data.optBoolean("on");
        premium = data.optBoolean("premium");
        version = data.optInt("model_version", -1);
        upsale = data.optInt("upsell");
        tracking = new HashMap<>();
        JSONObject trackingObj = data.optJSONObject("tracking");
        if (trackingObj != null) {
            Iterator<String> keys = trackingObj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                tracking.put(key, trackingObj.optString(key));
            }
        }
        JSONArray arr = data.optJSONArray("circles");
        if (arr != null) {
            circles = new String[arr.length()];
            for (int i = 0; i < arr.length(); i++) {
                circles[i] = arr.optString(i);
            }
        }
    }

    /**
     * The fields the user edits: name, email, alert, avatar and tracking.
     */
    @Override
    public JSONObject encode() throws JSONException {
        JSONObject json = new JSONObject();
        if (id != null) {
            json.put("_id", id);
        }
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
            json.put("tracking", new JSONObject(tracking));
        }
        return json;
    }

    @Override
    public JSONObject encodeAll() throws JSONException {
        JSONObject json = encode();
        if (phone != null) {
            json.put("phone", phone);
        }
        if (on != null) {
            json.put("on", on);
        }
        if (circles != null) {
            json.put("circles", new JSONArray(Arrays.asList(circles)));
        }
        if (gender != null) {
            json.put("gender", gender.toString());
        }
        if (birthday != null) {
            json.put("birthday", birthday.getTime());
        }
        if (registered != null) {
            json.put("registered", registered.getTime());
        }
        if (type != null) {
            json.put("type", type);
        }
        json.put("premium", premium);
        json.put("model_version", version);
        json.put("upsell", upsale);
        return json;
    }

    @Override
    public boolean equals(Object obj) {
        return BaseModelHelper.isEquals(this, obj);
    }

    @Override
    public int hashCode() {
        return BaseModelHelper.hashCode(this);
    }

    @Override
    public void generateId() {
        id = new ObjectId().toString();
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

    public Date getBirthday() {
        return birthday;
    }

    public Gender getGender() {
        return gender;
    }

    public boolean isPremium() {
        return premium;
    }

    public int getVersion() {
        return version;
    }

    /**
     * An alert that was never set counts as none.
     */
    public boolean getAlert() {
        return alert != null && alert;
    }

    public String getAvatar() {
        return avatar;
    }

    public boolean isLoggedIn() {
        return on != null && on;
    }

    public Date getRegistered() {
        return registered;
    }

    public String getType() {
        return type;
    }

    public int getUpsale() {
        return upsale;
    }

    /**
     * Only circles with a mode other than the default have an entry; see getFullyQualifiedTracking.
     */
    public Map<String, String> getTracking() {
        return tracking;
    }

    /**
     * Never null.
     */
    @NonNull
    public String[] getCircles() {
        return circles == null ? new String[0] : circles;
    }

    public boolean hasCircles() {
        return circles != null && circles.length > 0;
    }

    public boolean isInCircle(String circleId) {
        if (circles == null || TextUtils.isEmpty(circleId)) {
            return false;
        }
        return Arrays.asList(circles).contains(circleId);
    }

    /**
     * The mode string for the circle; the default when the circle has no entry.
     */
    public String getTrackingMode(String circleId) {
        if (tracking == null || !tracking.containsKey(circleId)) {
            return DEFAULT_USER_TRACKING_MODE;
        }
        return tracking.get(circleId);
    }

    public TrackingMode getTrackingMode(CircleModel circle) {
        return TrackingMode.fromString(getTrackingMode(circle.getId()));
    }

    /**
     * The mode for the circle, or null when its stored string is none of the three modes.
     */
    public TrackingMode getTrackingModeNew(String circleId) {
        String mode = getTrackingMode(circleId);
        for (TrackingMode trackingMode : TrackingMode.values()) {
            if (trackingMode.str.equals(mode)) {
                return trackingMode;
            }
        }
        return null;
    }

    /**
     * The circles in the given mode. Anytime is the default, so for anytime every circle without
     * another explicit mode counts: circles [a,b,c] with tracking {b:never} give [a,c] for anytime
     * and [b] for never.
     */
    public String[] getCirclesForTrackingMode(String mode) {
        if (circles == null) {
            return new String[0];
        }
        List<String> result = new ArrayList<>();
        for (String circle : circles) {
            if (TextUtils.equals(getTrackingMode(circle), mode)) {
                result.add(circle);
            }
        }
        return result.toArray(new String[0]);
    }

    /**
     * Every circle of the user with its mode, the default filled in.
     */
    public Map<String, String> getFullyQualifiedTracking() {
        HashMap<String, String> result = new HashMap<>();
        for (String circle : getCircles()) {
            result.put(circle, getTrackingMode(circle));
        }
        return result;
    }

    /**
     * Drops the first match; an unknown id leaves the circles as they are.
     */
    public void removeCircle(String circleId) {
        List<String> list = new ArrayList<>(Arrays.asList(getCircles()));
        list.remove(circleId);
        circles = list.toArray(new String[0]);
    }

    /** Adds a circle the user joined or created (the counterpart of removeCircle). */
    public void addCircle(String circleId) {
        List<String> list = new ArrayList<>(Arrays.asList(getCircles()));
        if (!list.contains(circleId)) {
            list.add(circleId);
        }
        circles = list.toArray(new String[0]);
    }

    public String debugString() {
        return "UserModel(id=" + id + ", name=" + name + ", circles=" + Arrays.toString(circles)
                + ", tracking=" + tracking + ", on=" + on + ")";
    }

    /**
     * Users with an alert sort first, then logged-in users.
     */
    @Override
    public int compareTo(@NonNull UserModel other) {
        if (getAlert() != other.getAlert()) {
            return getAlert() ? -1 : 1;
        }
        if (isLoggedIn() != other.isLoggedIn()) {
            return isLoggedIn() ? -1 : 1;
        }
        return 0;
    }

    @Override
    public String toString() {
        return debugString();
    }

    /**
     * The wire value is the lowercase name; fromString gives null for null or any other value.
     */
    public enum Gender {
        FEMALE,
        MALE;

        /** The wire value (the lowercase name), as the analytics properties send it. */
        public final String value = name().toLowerCase(java.util.Locale.ROOT);

        public static Gender fromString(String value) {
            for (Gender gender : values()) {
                if (gender.toString().equals(value)) {
                    return gender;
                }
            }
            return null;
        }

        @JsonValue
        @Override
        public String toString() {
            return name().toLowerCase(java.util.Locale.ROOT);
        }
    }

    /**
     * Maps exactly the three wire strings; toString gives the wire string back. Each mode has a
     * small icon and a label.
     */
    public enum TrackingMode {
        ANYTIME(USER_TRACKING_MODE_ANYTIME, R.drawable.ai_location_tracking, R.string.tracking_mode_anytime_title),
        PLACES(USER_TRACKING_MODE_PLACES, R.drawable.ic_status_places, R.string.tracking_mode_places_title),
        NEVER(USER_TRACKING_MODE_NEVER, R.drawable.invisible_mode, R.string.tracking_mode_never_title);

        public final String str;
        private final int smallImage;
        private final int string;
        /** Every mode but never tracks the device's location, so it needs the location permission. */
        public final boolean requiresLocationPermission;

        TrackingMode(String str, int smallImage, int string) {
            this.str = str;
            this.smallImage = smallImage;
            this.string = string;
            this.requiresLocationPermission = !USER_TRACKING_MODE_NEVER.equals(str);
        }

        /**
         * The match is exact; null or any other value throws IllegalArgumentException.
         */
        public static TrackingMode fromString(String input) {
            for (TrackingMode mode : values()) {
                if (mode.str.equals(input)) {
                    return mode;
                }
            }
            throw new IllegalArgumentException("unknown value for TrackingMode: " + input);
        }

        public int getSmallImage() {
            return smallImage;
        }

        public int getString() {
            return string;
        }

        @Override
        public final String toString() {
            return str;
        }
    }
}
