/*
 * Represents one feed event of a circle and reads and writes it as an org.json object with short
 * keys, attaching a payload model chosen by the "mt" string. decode() fills the fields from the
 * wire object and then builds the payload: most kinds are constructed and given the "m" object
 * through their own decode(), while zones go through Jackson. encode() writes the shared fields
 * back and reuses the raw "m" object instead of re-encoding the payload; encodeAll() adds
 * local-only state. Events sort by date and then by id, and the nested Type enum maps numeric "t"
 * codes.
 */
package net.zalmevex.android.model;

import app.logging.Logger2;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import app.text.StringUtils;

import java.io.IOException;
import java.util.Date;

import net.zalmevex.android.persistance.DataStore;

import org.json.JSONException;
import org.json.JSONObject;

public class EventModel implements IBaseModel, Comparable<EventModel>, Circleable {

    @JsonProperty("_id")
    private String id;
    /**
     * Circle id, stored under key "c".
     */
    private String circleId;

    /**
     * Position value stored under "i"; encodeAll() always writes it, including 0.
     */
    private int index;

    private String publisherId;
    /**
     * Boxed so that "no type" (null) differs from code 0; encode() omits "t" when null, and
     * getType() returns null.
     */
    private Integer type;
    /**
     * One of the ModelType strings, stored under "mt"; decode() switches on it to pick the payload
     * class.
     */
    private String modelType;

    private Date date;

    /**
     * Raw "mc" object from the wire, passed through unchanged by encode().
     */
    private JSONObject changes;
    /**
     * Decoded payload, typed by modelType; held as Object because zones come from Jackson as a
     * ZoneModel rather than as an IBaseModel.
     */
    private Object associatedModel;
    /**
     * Three-state flag: null means "h" was never set, and encodeAll() then omits it, while
     * isHidden() treats null as false.
     */
    private Boolean hidden;
    private String uploadingState;

    private boolean read;
    /**
     * The "m" object exactly as received or given; encode() writes this back, so changes made to
     * associatedModel afterwards do not reach the output.
     */
    private JSONObject associatedModelEncoded;

    /**
     * Copies field by field; changes, associatedModel and date are shared references, so both
     * events point at the same objects.
     */
    public EventModel(EventModel old) {
        this();
        id = old.id;
        circleId = old.circleId;
        index = old.index;

        publisherId = old.publisherId;
        type = old.type;
        modelType = old.modelType;

        date = old.date;

        changes = old.changes;
        associatedModel = old.associatedModel;

        uploadingState = old.uploadingState;
        hidden = old.hidden;
    }

    public EventModel() {}

    public EventModel(boolean read){
        this.read = read;
    }

    /**
     * Builds a new local event stamped with the current time; id stays null until setId() or
     * generateId() is called.
     */
    public EventModel(String circleId, String publisherId, int type,
                      String modelType, IBaseModel associatedModel,
                      String uploadingState,
                      JSONObject associatedModelEncoded) {
        this.circleId = circleId;
        this.publisherId = publisherId;
        this.type = type;

        this.modelType = modelType;
        this.associatedModel = associatedModel;

        this.uploadingState = uploadingState;
        this.associatedModelEncoded = associatedModelEncoded;

        date = new Date();
    }

    @Override
    public void decode(JSONObject obj) {
        // id is always overwritten, even with null when "_id" is missing; the guarded keys below
        // keep their current values when absent or JSON null.
        id = obj.optString("_id", null);

        if (!obj.isNull("uploading_state")) {
            this.uploadingState = obj.optString("uploading_state", null);
        }
        if (!obj.isNull("p")) {
            publisherId = obj.optString("p", null);
        }
        if (!obj.isNull("c")) {
            circleId = obj.optString("c", null);
        }
        if (!obj.isNull("i")) {
            index = obj.optInt("i");
        }
        if (!obj.isNull("t")) {
            // -1 is used when "t" exists but is not a number; getType() then maps it to UNKNOWN.
            type = obj.optInt("t", -1);
        }
        if (!obj.isNull("mt")) {
            modelType = obj.optString("mt", null);
        }
        if (!obj.isNull("mc")) {
            changes = obj.optJSONObject("mc");
        }
        if (!obj.isNull("h")) {
            hidden = obj.optBoolean("h");
        }

        // Always overwritten; a missing key reads as false, which matches encodeAll() writing
        // "read" only when it is true.
        read = obj.optBoolean("read");

        // A missing or non-numeric "d" gives 0, which clears the date; for example "d": 1500
        // becomes Date(1500), 1.5 s after the epoch.
        long dateLong = obj.optLong("d");
        if (dateLong == 0) {
            date = null;
        } else {
            date = new Date(obj.optLong("d"));
        }

        // Saved before building the payload so encode() can emit it verbatim.
        associatedModelEncoded = obj.optJSONObject("m");

        // A payload is built only when "m" is an object and a model type is known.
        if (associatedModelEncoded != null && modelType != null) {

            associatedModel = null;
            switch (modelType) {
                case ModelType.CIRCLE:
                    associatedModel = new CircleModelBuilder().build();
                    break;
                case ModelType.USER:
                    associatedModel = new UserModel();
                    break;
                case ModelType.MESSAGE:
                    associatedModel = new MessageModel();
                    break;
                case ModelType.CHECKIN:
                    associatedModel = new LocationModel("checkin");
                    break;
                case ModelType.ALERT:
                    associatedModel = new LocationModel("alert");
                    break;
                case ModelType.REQUEST:
                    associatedModel = new RequestModel();
                    break;
                case ModelType.ZONE: {
                        // zones are parsed with Jackson instead of decode()
                        final String json = obj.optString("m");
                        if (!StringUtils.isEmpty(json)) {
                            try {
                                associatedModel = new ObjectMapper()
                                        .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
                                        .configure(DeserializationFeature.ACCEPT_EMPTY_ARRAY_AS_NULL_OBJECT, true)
                                        .setSerializationInclusion(JsonInclude.Include.NON_NULL)
                                        .readValue(json, ZoneModel.class);
                            } catch (IOException e) {
                                Logger2.warn(e);
                            }
                        }
                    }
                    break;
                case ModelType.ZONEACTION:
                    associatedModel = new ZoneactionModel();
                    break;
                case ModelType.NOTICE:
                    associatedModel = new NoticeModel();
                    break;
                case ModelType.PARTNEREVENT:
                    associatedModel = new PartnerEventModel();
                    break;
                default:
                    // An unmatched type leaves associatedModel null, so no decode() call follows.
                    Logger2.broadcaster.log("Unknown model type %s", modelType);
                    break;
            }
            // Zones are already fully populated by Jackson; every other built payload is an
            // IBaseModel and fills itself from the saved "m" object.
            if (associatedModel != null && !ModelType.ZONE.equalsIgnoreCase(modelType)) {
                ((IBaseModel) associatedModel).decode(associatedModelEncoded);
            }
        }
    }

    @Override
    public String toString() {
        return "EventModel{" +
                "circleId='" + circleId + '\'' +
                ", read=" + read +
                ", publisherId='" + publisherId + '\'' +
                ", type=" + type +
                '}';
    }

    @Override
    public int compareTo(@NonNull EventModel compareToEvent) {
        if (date != null && compareToEvent.getDatetime() != null) {
            // Dates win whenever both exist, ordering older before newer.
            return date.compareTo(compareToEvent.getDatetime());//older to newer
        } else if (id != null && compareToEvent.getId() != null) {
            // Falls back to lexicographic id order when either date is missing and both ids exist.
            return id.compareTo(compareToEvent.getId());
        } else {
            // Otherwise an event with no date sorts first (-99) and one with a date sorts last
            // (99); two events with no date and no id both get -99.
            return date == null ? -99 : 99;
        }
    }

    @Override
    public JSONObject encode() throws JSONException {
        // Only non-null fields are written, so a decode() of this output keeps the receiver's
        // values for the skipped keys.
        JSONObject obj = new JSONObject();

        if (id != null) {
            obj.put("_id", id);
        }
        if (circleId != null) {
            obj.put("c", circleId);
        }
        if (publisherId != null) {
            obj.put("p", publisherId);
        }
        if (type != null) {
            obj.put("t", type);
        }
        if (modelType != null) {
            obj.put("mt", modelType);
        }
        if (date != null) {
            obj.put("d", date.getTime());
        }
        if (changes != null) {
            obj.put("mc", changes);
        }
        if (associatedModelEncoded != null) {
            obj.put("m", associatedModelEncoded);
        }

        return obj;
    }

    @Override
    public JSONObject encodeAll() throws JSONException {
        // Extends the wire form with local state: uploading state, index, hidden flag and read
        // flag.
        JSONObject obj = encode();

        if (uploadingState != null) {
            obj.put("uploading_state", uploadingState);
        }

        obj.put("i", index);

        if (hidden != null) {
            obj.put("h", hidden);
        }

        if (read){
            obj.put("read", true);
        }

        return obj;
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
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getCircle() {
        return circleId;
    }

    public int getIndex() {
        return index;
    }

    public String getPublisher() {
        return publisherId;
    }

    public UserModel getPublisherModel(DataStore dataStore) {
        // Resolves the publisher id through the store; returns null when there is no store or no
        // publisher.
        if (dataStore != null && getPublisher() != null)
            return dataStore.getModel(getPublisher(), UserModel.class);
        else
            return null;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public Date getDatetime() {
        return date;
    }

    public void setDatetime(Date datetime) {
        this.date = datetime;
    }

    @Override
    public void generateId() {
        ObjectId objectId = new ObjectId();
        this.id = objectId.toString();
    }

    public String getUploadingState() {
        return uploadingState;
    }

    public void setUploadingState(String uploadingState) {
        this.uploadingState = uploadingState;
    }

    public void setHidden(Boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isHidden() {
        return hidden != null && hidden;
    }

    public void setModelType(String modelType) {
        this.modelType = modelType;
    }

    public JSONObject getChanges() {
        return changes;
    }

    public String getAssociatedModelType() {
        return modelType;
    }

    /**
     * Without a store the decoded payload is returned as is. With a store, location-like payloads
     * are replaced by the stored copy, looked up by id, but only when that copy has an address or
     * a medium address; otherwise the decoded payload is returned.
     */
    public Object getAssociatedModel(DataStore dataStore) {
        if (dataStore == null) {
            return associatedModel;
        }
        if (associatedModel instanceof LocationModel) {
            LocationModel result = null;
            switch (modelType) {
                case ModelType.ALERT:
                case ModelType.CHECKIN:
                    result = dataStore.getModel(((LocationModel)associatedModel).getId(), LocationModel.class);
                    break;
                case ModelType.ZONEACTION:
                    result = dataStore.getModel(((LocationModel) associatedModel).getId(), ZoneactionModel.class);
                    break;
            }
            if (result != null && (!TextUtils.isEmpty(result.getAddress()) || !TextUtils.isEmpty(result.getAddressMedium()))) {
                return result;
            }
        }
        return associatedModel;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setAssociatedModel(Object associatedModel) {
        this.associatedModel = associatedModel;
    }

    public Type getType() {
        // A missing code gives null; an unlisted code such as 3 gives UNKNOWN.
        return type == null ? null : Type.from(type);
    }

    public boolean isOfType(@NonNull Type checkType) {
        // Identity comparison of enum constants; an event with no type never matches.
        return checkType == getType();
    }

    /**
     * Numeric event codes as carried in "t", each with a readable label; the codes have gaps, for
     * example 3 and 4 are unlisted.
     */
    public enum Type {
        CIRCLE_JOINED(0, "Group joined"),
        CIRCLE_LEFT(1, "Group left"),
        CIRCLE_UPDATED(2, "Group updated"),
        USER_UPDATED(5, "User updated"),
        USER_DELETED(6, "User deleted"),
        MESSAGE_CREATED(7, "Message created"),
        CHECKIN_CREATED(8, "Checkin created"),
        ALERT_CREATED(9, "Alert created"),
        ZONEACTION_CREATED(10, "Zoneaction created"),
        REQUEST_CREATED(11, "Request created"),
        ZONE_CREATED(12, "Place created"),
        ZONE_UPDATED(13, "Place updated"),
        ZONE_DELETED(14, "Place deleted"),

        AUTO_LOGOUT(19, "Autologout"),
        NOTICE(20, "Notice"),
        PARTNER_EVENT(25, "Partner section"),
        PRECISE_LOCATION(29, "Precise Location"),
        UNKNOWN(-1, "Unknown type");

        public final int id;
        public final String extId;

        Type(int id, String extId) {
            this.id = id;
            this.extId = extId;
        }

        @NonNull
        public static Type from(int id) {
            // Linear scan over the constants; any code not listed, including -1, returns UNKNOWN.
            for (Type type : Type.values()) {
                if (type.id == id) {
                    return type;
                }
            }
            return UNKNOWN;
        }

        @NonNull
        public static Type[] from(@NonNull int[] ids) {
            Type[] types = new Type[ids.length];
            for (int i = 0; i < ids.length; i++) {
                types[i] = from(ids[i]);
            }
            return types;
        }

        /**
         * Joins codes with commas, for example (CIRCLE_JOINED, ZONE_CREATED) gives "0,12"; no
         * arguments give an empty string.
         */
        public static String joinIds(Type... types) {
            int[] ids = new int[types.length];
            for (int i = 0; i < types.length; i++) {
                ids[i] = types[i].id;
            }
            if (ids.length <= 0) {
                return "";
            }
            // Pre-sizes the buffer at 16 chars per code to limit resizing.
            StringBuilder builder = new StringBuilder(ids.length * 16);
            builder.append(ids[0]);
            for (int i = 1; i < ids.length; i++) {
                builder.append(',');
                builder.append(ids[i]);
            }
            return builder.toString();
        }

        public static int nullableId(Type type) {
            // Null maps to -1, the same code as UNKNOWN.
            return type == null ? -1 : type.id;
        }
    }

    /**
     * Payload kind strings stored under "mt" and matched exactly by the switch in decode().
     */
    public static class ModelType {
        public static final String CIRCLE = "circle";
        public static final String USER = "user";
        public static final String MESSAGE = "message";
        public static final String CHECKIN = "checkin";
        public static final String ALERT = "alert";
        public static final String REQUEST = "request";
        public static final String ZONE = "zone";
        public static final String ZONEACTION = "zoneaction";
        public static final String NOTICE = "notice";
        public static final String PARTNEREVENT = "partnerevent";
        public static final String PRECISE_LOCATION = "precise_location";

    }

    /**
     * Key names stored as string constants.
     */
    public static class Changes {
        public static final String NAME = "name";
        public static final String TITLE = "title";
        public static final String AVATAR = "avatar";
        public static final String IMAGE = "img";
        public static final String TRACKING = "tracking";
        public static final String ON = "on";
        public static final String PREMIUM = "premium";
    }
}
