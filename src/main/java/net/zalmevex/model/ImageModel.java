/*
 * Holds one image record (creator id, data string, width, height, upload flag, creation time and
 * circle ids) and moves it between JSON and Android Parcels. encode writes the image fields, and
 * encodeAll adds created and is_uploading to the base class's full encoding. decode reads both
 * sets back and keeps a field's old value when its key is missing or null, except created, which
 * every decode resets. Images order by creation time, and the first circle id serves as the
 * Circleable id.
 */
package net.zalmevex.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageModel extends BaseModel implements Parcelable, Comparable<ImageModel>, Circleable {

    protected static final boolean holdInCache = false;

    private String creator;
    private String data;
    /**
     * Circle ids: getCircleId exposes only the first one, and decode replaces the whole array.
     */
    private String [] circles;
    /**
     * A Boolean, so that unknown (null) differs from false: encodeAll omits a null value, while
     * isUploading() reports it as false.
     */
    private Boolean isUploading;
    private int width;
    private int height;
    private Date created;

    public ImageModel() {}
    /**
     * Copies field by field. The circles array is shared, not duplicated, so changing an element
     * through one image also changes it in the other.
     */
    public ImageModel(ImageModel image) {
        this.id = image.id;
        this.creator = image.creator;
        this.data = image.data;
        this.width = image.width;
        this.height = image.height;
        this.isUploading = image.isUploading;
        this.created = image.created;
        this.circles = image.circles;
    }

    public ImageModel(
        String creator,
        String data,
        int width,
        int height,
        boolean isUploading,
        Date created,
        String[] circles
    ) {
        this.creator = creator;
        this.data = data;
        this.width = width;
        this.height = height;
        this.isUploading = isUploading;
        this.created = created;
        this.circles = circles;
    }

    @Override
    public JSONObject encode() throws JSONException {
        JSONObject object = super.encode();
        if (this.creator != null) {
            object.put("creator", this.creator);
        }
        // Width and height are written even when 0, unlike the nullable fields around them.
        object.put("width", this.width);
        object.put("height", this.height);
        if (this.circles != null) {
            object.put("circles", new JSONArray(Arrays.asList(this.circles)));
        }
        if (this.data != null) {
            object.put("data", this.data);
        }
        return object;
    }

    @Override
    public JSONObject encodeAll() throws JSONException {
        JSONObject object = super.encodeAll();
        if (this.created != null) {
            object.put("created", this.created.getTime());
        }
        if (this.isUploading != null) {
            object.put("is_uploading", this.isUploading);
        }
        return object;
    }

    @Override
    public void decode(JSONObject data) throws JSONException {
        super.decode(data);
        // isNull is true both for a missing key and for a JSON null, so in either case the current
        // value is kept.
        if (!data.isNull("creator")) {
            this.creator = data.optString("creator", null);
        }
        if (!data.isNull("width")) {
            this.width = data.optInt("width", 0);
        }
        if (!data.isNull("height")) {
            this.height = data.optInt("height", 0);
        }
        if (!data.isNull("is_uploading")) {
            this.isUploading = data.optBoolean("is_uploading", false);
        }

        // optLong yields 0 when the key is missing or not a number, and 0 counts as no date. So
        // created is cleared whenever the key is absent, and a timestamp of exactly 0 also reads
        // back as null.
        long time = data.optLong("created");
        if (time == 0) {
            this.created = null;
        } else {
            this.created = new Date(time);
        }
        if (!data.isNull("data")) {
            this.data = data.optString("data", null);
        }
        JSONArray array = data.optJSONArray("circles");
        // A missing or non-array circles value leaves the current array in place; otherwise the
        // array is rebuilt at the JSON array's length.
        if (array != null) {
            this.circles = new String [array.length()];
            for (int i = 0; i < array.length(); i ++) {
                this.circles [i] = array.getString(i);
            }
        }
    }

    /**
     * Resolves the creator id to a UserModel through the attached store. Returns null when no
     * store is set or the creator id is null.
     */
    public UserModel getUser() {
        return (this.getStore() == null || this.creator == null) ? null :
                this.getStore().getModel(this.creator, UserModel.class);
    }

    public String getCreatorId() {
        return this.creator;
    }

    public void setCreatorId(String creator) {
        this.creator = creator;
    }

    public String getData() {
        return this.data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public Integer getWidth() {
        return this.width;
    }

    /**
     * Passing null throws NullPointerException because the Integer is unboxed into an int field;
     * setHeight behaves the same way.
     */
    public void setWidth(Integer width) {
        this.width = width;
    }

    public Integer getHeight() {
        return this.height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public Date getCreated() {
        return this.created;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public boolean isUploading() {
        return this.isUploading != null ? isUploading : false;
    }

    public void setIsUploading(Boolean isUploading) {
        this.isUploading = isUploading;
    }

    @Override
    public int compareTo(ImageModel another) {
        if (this.created != null && another.getCreated() != null) {
            return this.created.compareTo(another.getCreated());
        } else {
            if (this.created != null) return 1;
            if (another.getCreated() != null) return -1;
            return 0;
        }
    }

    @Override
    public String getCircleId() {
        return this.circles != null && circles.length > 0 ? circles[0] : null;
    }

    /**
     * Clears every field except id, width and height, so a later encode emits only width and
     * height on top of what the base encoding adds.
     */
    public void removeDataForEmbedding(){
        this.data = null;
        this.creator = null;
        this.created = null;
        this.circles = null;
        this.isUploading = null;
    }

    /*-
    // PARCELABLE
    -*/
    protected ImageModel(Parcel in) {
        // Reads in exactly the order writeToParcel writes. The id is read first.
        this.id = in.readString();
        this.creator = in.readString();
        this.data = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        // Any non-zero byte reads as true. A null isUploading was written as 0, so it comes back
        // false rather than null.
        this.isUploading = in.readByte() != 0;
        this.created = new Date(in.readLong());
        this.circles = in.createStringArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.creator);
        dest.writeString(this.data);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeByte((byte) (this.isUploading() ? 1 : 0));
        // A null created is written as the current time, so after a Parcel round trip created is
        // never null.
        dest.writeLong(this.created == null ? new Date().getTime() : this.created.getTime());
        dest.writeStringArray(this.circles);
    }

    /**
     * Android calls this to rebuild an ImageModel from a Parcel and to size arrays of them.
     */
    public static final Parcelable.Creator<ImageModel> CREATOR = new Parcelable.Creator<ImageModel>() {
        public ImageModel createFromParcel(Parcel source) {
            return new ImageModel(source);
        }

        public ImageModel[] newArray(int size) {
            return new ImageModel[size];
        }
    };
}
