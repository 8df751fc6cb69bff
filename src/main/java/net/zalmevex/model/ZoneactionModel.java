/*
 * A location record of type zoneaction that also carries the direction of a zone crossing, which
 * it adds to LocationModel's JSON and parcel forms. getDir maps the stored string to the Dir enum.
 */
package net.zalmevex.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public class ZoneactionModel extends LocationModel {

    public static final Parcelable.Creator<ZoneactionModel> CREATOR = new Parcelable.Creator<ZoneactionModel>() {
        @Override
        public ZoneactionModel createFromParcel(Parcel in) {
            return new ZoneactionModel(in);
        }

        @Override
        public ZoneactionModel[] newArray(int size) {
            return new ZoneactionModel[size];
        }
    };
    private String dir;

    public ZoneactionModel(String id, String name,
                           Double longitude, Double latitude, Float accuracy,
                           Float speed, Integer level, String zone, String dir, String[] circles) {
        super(id, longitude, latitude, accuracy, speed, level, circles);
        this.dir = dir;
        this.zone = zone;
        this.name = name;

        // The non-Parcel constructors all set type to zoneaction.
        this.type = "zoneaction";
    }

    public ZoneactionModel() {
        super();
        this.type = "zoneaction";
    }

    public ZoneactionModel(LocationModel model) {
        super(model);
        this.type = "zoneaction";
    }

    public ZoneactionModel(Parcel in) {
        super(in);
        // Read after LocationModel's fields, matching writeToParcel.
        dir = in.readString();
    }

    public JSONObject encode() throws JSONException {
        JSONObject json = super.encode();

        if(dir != null) {
            json.put("dir", dir);
        }

        return json;
    }

    public void decode(JSONObject data) throws JSONException {
        super.decode(data);

        // dir is left unchanged when the key is missing or JSON null.
        if(!data.isNull("dir")) {
            dir = data.optString("dir", null);
        }
    }


    @NonNull
    public Dir getDir() {
        // Only the exact string "in" maps to IN, and any other value, such as "out" or "IN", gives
        // OUT; dir must be non-null, or equals throws.
        return dir.equals("in") ? Dir.IN : Dir.OUT;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(dir);
    }

    public enum Dir {
        IN, OUT
    }
}
