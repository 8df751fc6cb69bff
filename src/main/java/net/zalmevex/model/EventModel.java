/*
 * Represents one entry in a circle's event stream: the circle and publisher ids, a numeric event
 * type, a timestamp, a JSON object of changes, and an associated model held both as raw JSON and
 * as a decoded object. decode builds the associated object by choosing a concrete model class from
 * the model-type string, attaching the store and decoding the "m" object into it. setStore and
 * getAssociatedModel keep that object linked to the shared store. getAssociatedModel can return a
 * store copy that carries an address instead of the embedded one. Type maps the numeric ids, and
 * writeToParcel and the Parcel constructor must read and write the same field sequence.
 */
package net.zalmevex.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import app.logging.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventModel extends BaseModel implements Comparable<EventModel>, Circleable {
	private String circleId;
	/**
	 * Sent under "i" only by encodeAll, where it is always written, with 0 as the default.
	 */
	private int index;
	private String publisherId;
	private Date date;
	private Integer type;
    private JSONObject changes;
	private String modelType;
	private BaseModel associatedModel;
	/**
	 * The raw associated-model JSON. encode re-emits this object under "m" instead of re-encoding
	 * associatedModel, so changes made to associatedModel are not reflected in encode's output.
	 */
	private JSONObject associatedModelEncoded;
	private String uploadingState;
	private Boolean hidden;
	private String[] deletedInvitations;
    private UserModel user;

    /**
     * True by default. Only the boolean constructor and the Parcel constructor can set it to
     * false.
     */
    public boolean read;

    public EventModel() {
        read = true;
	}
    
    public EventModel(boolean read) {
        this.read = read;
	}
    
    /**
     * Copies references, so the copy and the source share the same changes object and associated
     * model. The encoded associated model, the deleted invitations and the user are not copied and
     * stay null, and read is forced to true.
     */
    public EventModel(EventModel model) {
        this.read = true;
        this.id = model.id;
        this.circleId = model.circleId;
        this.index = model.index;
        this.type = model.type;
        this.date = model.date;
        this.changes = model.changes;
        this.associatedModel = model.associatedModel;
        this.publisherId = model.publisherId;
        this.modelType = model.modelType;
        this.uploadingState = model.uploadingState;
        this.hidden = model.hidden;
    }
    
	/**
	 * Stamps the event with the current time at creation.
	 */
	public EventModel(String circleId, String publisherId, int type, String modelType, BaseModel associatedModel, String uploadingState, JSONObject associatedModelEncoded) {
		this.circleId = circleId;
		this.publisherId = publisherId;
		this.type = type;
		this.modelType = modelType;
		this.associatedModel = associatedModel;
		this.uploadingState = uploadingState;
		this.associatedModelEncoded = associatedModelEncoded;
		this.date = new Date();
		this.read = true;
	}

    /**
     * Both JSON strings are parsed only after every parcel read is done, so a parse failure cannot
     * shift the read position. If "changes" fails to parse, both JSON fields stay null and the
     * error is only logged.
     */
    public EventModel(Parcel in) {
        super(in);
        try {
            this.read = in.readInt() > 0;
            circleId = in.readString();
            index = in.readInt();
            publisherId = in.readString();
            // A null type was written as -1, so it comes back as -1, which getType maps to UNKNOWN
            // rather than null.
            type = in.readInt();
            modelType = in.readString();
            String changesString = in.readString();
            date = (Date) in.readSerializable();
            associatedModel = in.readParcelable(BaseModel.class.getClassLoader());
            uploadingState = in.readString();
            String associatedModelEncodedString = in.readString();
            // A null hidden flag was written as 0 and comes back as false.
            hidden = in.readInt() > 0;
            deletedInvitations = in.createStringArray();
            user = in.readParcelable(UserModel.class.getClassLoader());

            changes = changesString == null ? null : new JSONObject(changesString);
            associatedModelEncoded = associatedModelEncodedString == null ? null : new JSONObject(associatedModelEncodedString);
        } catch (JSONException e) {
            Logger.error(e, e.getMessage());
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

    /**
     * Uses short keys: "c" circle, "p" publisher, "t" type, "mt" model type, "d" date, "mc"
     * changes, "m" associated model.
     */
    @Override
	public JSONObject encode() throws JSONException {
		JSONObject json = super.encode();

		if (circleId != null)
			json.put("c", circleId);
		if (publisherId != null)
			json.put("p", publisherId);
		if (type != null)
			json.put("t", type);
		if (modelType != null)
			json.put("mt", modelType);
		// The date is stored as epoch milliseconds.
		if (date != null)
			json.put("d", date.getTime());
		if (changes != null)
			json.put("mc", changes);
		if (associatedModelEncoded != null)
			json.put("m", associatedModelEncoded);

		return json;
	}

	@Override
	public JSONObject encodeAll() throws JSONException {
		JSONObject json = super.encodeAll();

		if (uploadingState != null)
			json.put("uploading_state", uploadingState);
		json.put("i", index);
		if (hidden != null) {
			json.put("h", hidden);
		}
		if (deletedInvitations != null) {
			json.put("di", new JSONArray(Arrays.asList(deletedInvitations)));
		}
		return json;
	}

	@Override
	public void decode(JSONObject json) throws JSONException {
		super.decode(json);

		// A missing or null key leaves its field unchanged. The date and the encoded model are the
		// exceptions and are always reassigned below.
		if (!json.isNull("uploading_state"))
			uploadingState = json.optString("uploading_state", null);
		if (!json.isNull("p"))
			publisherId = json.optString("p", null);
		if (!json.isNull("c"))
			circleId = json.optString("c", null);
		if (!json.isNull("i"))
			index = json.optInt("i");
		// A "t" value that is not numeric becomes -1, which getType reports as UNKNOWN.
		if (!json.isNull("t"))
			type = json.optInt("t", -1);
		if (!json.isNull("mt"))
			this.modelType = json.optString("mt", null);
        if (!json.isNull("mc"))
            this.changes = json.optJSONObject("mc");
		if (!json.isNull("h"))
			hidden = json.optBoolean("h");
		// The deleted-invitation list is replaced only when "di" is an array. Otherwise the
		// earlier list is kept.
		JSONArray deleted = json.optJSONArray("di");
		if (deleted != null) {
			deletedInvitations = new String[deleted.length()];
			for (int i = 0; i < deleted.length(); i++) {
				deletedInvitations[i] = deleted.getString(i);
			}
		}

		// optLong returns 0 when "d" is missing, so both a missing date and an epoch-zero date
		// decode as null.
		long time = (long)json.optLong("d");
		if (time == 0) {
			this.date = null;
		} else {
			this.date = new Date(time);
		}
		
		// Reset on every decode. It becomes null when "m" is absent or is not an object.
		this.associatedModelEncoded = json.optJSONObject("m");
        // The associated model is rebuilt only when both the JSON and its type are present.
        // Otherwise any earlier associatedModel is kept. It is nulled first, so an unrecognised
        // modelType leaves it null.
        if(this.associatedModelEncoded != null && this.modelType != null) {
            this.associatedModel = null;

            switch (this.modelType) {
                case ModelType.MESSAGE:
                    this.associatedModel = new MessageModel();
                    break;
                case ModelType.CHECKIN:
                    this.associatedModel = new CheckinModel();
                    break;
                case ModelType.ZONEACTION:
                    this.associatedModel = new ZoneactionModel();
                    break;
                case ModelType.REQUEST:
                    this.associatedModel = new RequestModel();
                    break;
                case ModelType.USER:
                    this.associatedModel = new UserModel();
                    break;
                case ModelType.CIRCLE:
                    this.associatedModel = new CircleModel();
                    break;
                case ModelType.ZONE:
                    this.associatedModel = new ZoneModel();
                    break;
                case ModelType.ALERT:
                    this.associatedModel = new AlertModel();
                    break;
                case ModelType.INVITATION:
                    this.associatedModel = new InvitationModel();
                    break;
                case ModelType.NOTICE:
                    this.associatedModel = new NoticeModel();
                    break;
            }

            if (this.associatedModel != null) {
                // The event's store is attached before the nested decode, the same propagation
                // that setStore performs.
                if (this.getStore() != null)
                    this.associatedModel.setStore(this.getStore());
                this.associatedModel.decode(this.associatedModelEncoded);
            }
        }
	}

	public String getPublisherId() {
		return publisherId;
	}
	
	public void setPublisherId(String userId) {
		this.publisherId = userId;
	}

	/**
	 * Resolves the publisher id through the store. Returns null if either the store or the id is
	 * missing.
	 */
	public UserModel getPublisher() {
		return this.getStore() == null || this.getPublisherId() == null ? null : this.getStore().getModel(this.getPublisherId(), UserModel.class);
	}

    @Nullable
    public UserModel getUser() {
        return user;
    }

    public void setUser(@Nullable UserModel user) {
        this.user = user;
    }

	public String getAssociatedModelType() {
		return this.modelType;
	}

	/**
	 * For check-in, alert and zone-action events whose associated model is a LocationModel, this
	 * fetches the store's model with the same id and class. The store copy is returned only if it
	 * has a non-empty address or medium address, and the embedded model is returned otherwise.
	 * Every other case returns the embedded model.
	 */
	public BaseModel getAssociatedModel() {
		if (this.getStore() != null && this.associatedModel instanceof LocationModel) {
            LocationModel model;
			switch(modelType) {
			case ModelType.CHECKIN:
				model = this.getStore().getModel(this.associatedModel.getId(), CheckinModel.class);
                return model != null && (!TextUtils.isEmpty(model.getAddress()) || !TextUtils.isEmpty(model.getAddressMedium())) ? model : associatedModel;
			case ModelType.ALERT:
				model = this.getStore().getModel(this.associatedModel.getId(), AlertModel.class);
                return model != null && (!TextUtils.isEmpty(model.getAddress()) || !TextUtils.isEmpty(model.getAddressMedium())) ? model : associatedModel;
			case ModelType.ZONEACTION:
				model = this.getStore().getModel(this.associatedModel.getId(), ZoneactionModel.class);
                return model != null && (!TextUtils.isEmpty(model.getAddress()) || !TextUtils.isEmpty(model.getAddressMedium())) ? model : associatedModel;
			}
		}
		
		return this.associatedModel;
	}

	/**
	 * These strings are the values of the "mt" key that decode switches on to choose a model
	 * class.
	 */
	public static class ModelType {
		public static final String MESSAGE = "message";
		public static final String CHECKIN = "checkin";
		public static final String ZONEACTION = "zoneaction";
		public static final String ALERT = "alert";
		public static final String REQUEST = "request";
		public static final String USER = "user";
		public static final String CIRCLE = "circle";
		public static final String ZONE = "zone";
		public static final String INVITATION = "invitation";
		public static final String NOTICE = "notice";
	}

	/**
	 * An unset hidden flag counts as not hidden.
	 */
	public boolean isHidden() {
		if (this.hidden == null) {
			return false;
		}
		return this.hidden;
	}

	public void setHidden(Boolean hidden) {
		this.hidden = hidden;
	}

	/**
	 * The ids skip 15 to 17, so from(16) yields UNKNOWN, just like any id that is not listed.
	 */
	public enum Type {
		CIRCLE_JOINED(0, "Group joined"),
		CIRCLE_LEFT(1, "Group left"),
		CIRCLE_UPDATED(2, "Group updated"),
		INVITATION_CREATED(3, "Invitation created"),
		INVITATION_UPDATED(4, "Invitation updated"),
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
	    INVITATION_INCOMING(18, "Invitation incoming"),
	    AUTO_LOGOUT(19, "Autologout"),
	    NOTICE(20, "Notice"),
	    INVITATION_DELETED(21, "Invitation deleted"),
	    INVITATION_REJECTED(22, "Invitation rejected"),

		UNKNOWN(-1, "Unknown type");

		public final int id;
		public final String extId;

		Type(int id, String extId) {
			this.id = id;
			this.extId = extId;
		}

		public static Type from(int id){
			for (Type type : Type.values()) {
				if(type.id == id) return type;
			}
			return UNKNOWN;
		}

        @NonNull
		public static Type[] from(@NonNull int[] indexes){
			Type[] types =  new Type[indexes.length];
			for (int i = 0; i < indexes.length; i++) {
				types[i] = Type.from(indexes[i]);
			}
			return types;
		}

		/**
		 * Gives -1 for null, the same id UNKNOWN carries.
		 */
		public static int nullableId(@Nullable Type type) {
			return type == null ? -1 : type.id;
		}

		/**
		 * Joins the ids with commas. For example, (CIRCLE_JOINED, ZONE_CREATED) gives "0,12", and
		 * no arguments give an empty string. The builder capacity of 16 characters per id is only
		 * a size hint.
		 */
		public static String joinIds(Type... types) {
			int[] indexes =  new int[types.length];
			for (int i = 0; i < types.length; i++) {
				indexes[i] = types[i].id;
			}
			if (indexes.length <= 0) {
				return "";
			}
			// comma-separated list of the ids
			StringBuilder builder = new StringBuilder(indexes.length * 16);
			for (int i = 0; i < indexes.length; i++) {
				if (i > 0) {
					builder.append(',');
				}
				builder.append(indexes[i]);
			}
			return builder.toString();
		}
	}

	/**
	 * Compares enum identities. An event whose type was never set returns false for every
	 * argument.
	 */
	public boolean isOfType(@NonNull Type type) {
    	return type == getType();
	}

	@Nullable
	public Type getType() {
    	// Null only when the type was never set. A stored number that matches no constant becomes
    	// UNKNOWN.
    	return this.type == null ? null : Type.from(this.type);
	}

	public void setType(int type) {
		this.type = type;
	}

	public Date getDatetime() {
		return this.date;
	}

	public void setDatetime(Date date) {
		this.date = date;
	}

	public String getUploadingState() {
		return this.uploadingState;
	}

	public void setUploadingState(String uploadingState) {
		this.uploadingState = uploadingState;
	}

	public int getIndex() {
		return index;
	}

	@Override
	public void setStore(StoreInterface store) {
		super.setStore(store);
		if (this.associatedModel != null) {
			this.associatedModel.setStore(store);
		}
	}

	public JSONObject getChanges() {
		return changes;
	}

	@Override
	public String getCircleId() {
		return this.circleId;
	}

	/**
	 * Wraps the array as a fixed-size list when present, and returns a new empty list otherwise.
	 */
	public List<String> getDeletedInvitations() {
		return deletedInvitations == null ? new ArrayList<String>() : Arrays.asList(deletedInvitations);
	}

	@Override
	public int compareTo(@NonNull EventModel otherEvent) {
		if (this.date != null && otherEvent.getDatetime() != null) {
			return this.date.compareTo(otherEvent.getDatetime());
		} else if (this.id != null && otherEvent.getId() != null) {
			return this.id.compareTo(otherEvent.getId());
		} else {
			return this.date == null ? -99 : 99;
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

    @Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
        dest.writeInt(read ? 1 : 0);
        dest.writeString(circleId);
        dest.writeInt(index);
        dest.writeString(publisherId);
        dest.writeInt(type == null ? -1 : type);
        dest.writeString(modelType);
        dest.writeString(changes == null ? null : changes.toString());
        dest.writeSerializable(date);
        dest.writeParcelable(associatedModel, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        dest.writeString(uploadingState);
        dest.writeString(associatedModelEncoded == null ? null : associatedModelEncoded.toString());
        // A null hidden flag is written as 0.
        dest.writeInt(hidden != null && hidden ? 1 : 0);
        dest.writeStringArray(deletedInvitations);
        dest.writeParcelable(user, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
	}
    
    public static final Parcelable.Creator<EventModel> CREATOR = new Parcelable.Creator<EventModel>() {

		@Override
		public EventModel createFromParcel(Parcel source) {
			return new EventModel(source);
		}

		@Override
		public EventModel[] newArray(int size) {
			return new EventModel[size];
		}
	};
}
