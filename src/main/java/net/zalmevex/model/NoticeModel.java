/*
 * A link and message pair on top of BaseModel, carried through JSON and Android Parcels; each path
 * handles the base fields first through super. There are no setters, so the values come only from
 * a constructor, decode or a Parcel.
 */
package net.zalmevex.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeModel extends BaseModel {

    private String link;
    private String message;

    public NoticeModel() {
        super();
    }

    public NoticeModel(String link, String message) {
        super();
        this.link = link;
        this.message = message;
    }

    @Override
    public JSONObject encode() throws JSONException {
        JSONObject object = super.encode();
        if (this.link != null) {
            object.put("link", this.link);
        }
        if (this.message != null) {
            object.put("message", this.message);
        }
        return object;
    }

    @Override
    public void decode(JSONObject data) throws JSONException {
        super.decode(data);
        // A missing or JSON-null key keeps the current value.
        if (!data.isNull("link")) {
            this.link = data.optString("link", null);
        }
        if (!data.isNull("message")) {
            this.message = data.optString("message", null);
        }
    }

    public String getLink() {
        return this.link;
    }

    public String getMessage() {
        return this.message;
    }

    /*-
    // PARCELABLE
    -*/
    public NoticeModel(Parcel in) {
        // The base fields come first, then link and message, in the same order writeToParcel
        // writes them.
        super(in);
        this.link = in.readString();
        this.message = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.link);
        dest.writeString(this.message);
    }

    /**
     * Android calls this to rebuild a NoticeModel from a Parcel and to size arrays of them.
     */
    public static final Parcelable.Creator<NoticeModel> CREATOR = new Parcelable.Creator<NoticeModel>() {
        public NoticeModel createFromParcel(Parcel source) {
            return new NoticeModel(source);
        }

        public NoticeModel[] newArray(int size) {
            return new NoticeModel[size];
        }
    };
}
