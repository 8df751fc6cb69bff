/*
 * A message with a creator id, name, text, circle ids, a company array and a creation time, built
 * on ImageModelEmbedded's optional image. Every JSON and Parcel method calls the superclass first,
 * so the image is handled before the message fields. The Parcel constructor must read in the order
 * writeToParcel writes. created is sent only by encodeAll and is reset by every decode.
 */
package net.zalmevex.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageModel extends ImageModelEmbedded {

    private String creator;

    private String name;

    /**
     * Kept separate from any circle ids held by the embedded image.
     */
    private String[] circles;

    private String[] company;

    public MessageModel() {}

    /**
     * created is not set here and stays null until decode or unparcelling fills it.
     */
    public MessageModel(String userId, String name, String message, String[] circles, String[] company) {
        super();
        this.creator = userId;
        this.name = name;
        this.message = message;
        this.circles = circles;
        this.company = company;
    }

    private String message;
    private Date created;

    @Override
    public JSONObject encode() throws JSONException {
        JSONObject object = super.encode();
        if (this.creator != null) {
            object.put("creator", this.creator);
        }
        if (this.name != null) {
            object.put("name", this.name);
        }
        if (this.circles != null) {
            object.put("circles", new JSONArray(Arrays.asList(this.circles)));
        }
        if (this.company != null) {
            object.put("company", new JSONArray(Arrays.asList(this.company)));
        }
        if (this.message != null) {
            object.put("message", this.message);
        }
        return object;
    }

    public String getName() {
        return this.name;
    }

    @Override
    public JSONObject encodeAll() throws JSONException {
        JSONObject object = super.encodeAll();
        if (this.created != null) {
            object.put("created", this.created.getTime());
        }
        return object;
    }

    @Override
    public void decode(JSONObject data) throws JSONException {
        super.decode(data);
        if (!data.isNull("creator")) {
            this.creator = data.optString("creator", null);
        }
        if (!data.isNull("name")) {
            this.name = data.optString("name", null);
        }
        // circles and company are replaced only when their keys hold arrays; otherwise the old
        // arrays are kept.
        JSONArray array = data.optJSONArray("circles");
        if (array != null) {
            this.circles = new String [array.length()];
            for (int i = 0; i < array.length(); i ++) {
                this.circles [i] = array.getString(i);
            }
        }
        array = data.optJSONArray("company");
        if (array != null) {
            this.company = new String [array.length()];
            for (int i = 0; i < array.length(); i ++) {
                this.company [i] = array.getString(i);
            }
        }
        if (!data.isNull("message")) {
            this.message = data.optString("message", null);
        }
        // optLong yields 0 for a missing or non-numeric key, and 0 means no date, so a missing
        // created clears the field.
        long time = data.optLong("created");
        if (time == 0) {
            this.created = null;
        } else {
            this.created = new Date(time);
        }
    }

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String[] getCircles() {
        return this.circles;
    }

    public Date getDate() {
        return this.created;
    }

    /*-
        // PARCELABLE
        -*/
    public MessageModel(Parcel in) {
        // Reads the embedded image first, matching the super.writeToParcel call at the start of
        // writeToParcel.
        super(in);
        this.creator = in.readString();
        this.name = in.readString();
        // company comes before circles here, as in writeToParcel. Swapping the order on only one
        // side would load each array into the other field.
        this.company = in.createStringArray();
        this.circles = in.createStringArray();
        this.message = in.readString();
        long time = in.readLong();
        // 0 marks no date, so a null created survives the round trip as null.
        this.created = time == 0 ? null : new Date(time);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.creator);
        dest.writeString(this.name);
        dest.writeStringArray(this.company);
        dest.writeStringArray(this.circles);
        dest.writeString(this.message);
        dest.writeLong(this.created == null ? 0 : this.created.getTime());
    }

    /**
     * Typed for ImageModelEmbedded, yet it builds MessageModel objects. Parcel looks up CREATOR on
     * the runtime class, so a parcelled MessageModel is rebuilt as a MessageModel.
     */
    public static final Parcelable.Creator<ImageModelEmbedded> CREATOR = new Parcelable.Creator<ImageModelEmbedded>() {
        public ImageModelEmbedded createFromParcel(Parcel source) {
            return new MessageModel(source);
        }

        public ImageModelEmbedded[] newArray(int size) {
            return new MessageModel[size];
        }
    };
}
