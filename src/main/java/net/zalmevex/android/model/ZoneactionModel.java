/*
 * Records a zone entry or exit as a LocationModel of type "zoneaction" with a direction string.
 * decode and encode extend the parent's JSON handling with a "dir" key, and getDir turns the
 * stored string into the Dir enum.
 */
package net.zalmevex.android.model;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Directed Zone-Action
 */
public class ZoneactionModel extends LocationModel {
    @SuppressWarnings({"WeakerAccess", "unused"})
    public enum Dir {
        IN("in"),
        OUT("out");

        public final String value;

        Dir(String value) { this.value = value; }

        // JsonValue makes Jackson write each constant as its lowercase value, "in" or "out".
        @JsonValue
        public String getKey() { return value; }
    }

    public  ZoneactionModel() { super("zoneaction"); }

    private String dir;


    @Override public void decode(JSONObject jsonObject) {
        super.decode(jsonObject);
        if (!jsonObject.isNull("dir")) {
            dir = jsonObject.optString("dir", null);
        }
    }

    @Override public JSONObject encode() throws JSONException {
        JSONObject jsonObject = super.encode();
        if (dir != null) {
            jsonObject.put("dir", dir);
        }
        return jsonObject;
    }

    @NonNull
    public Dir getDir() {
        Dir direction;
        // Only the exact string "in" maps to IN; "out", any other text and null all give OUT.
        if (Dir.IN.getKey().equals(dir)) {
            direction = Dir.IN;
        } else {
            direction = Dir.OUT;
        }
        return direction;
    }

    @JsonIgnore
    public void setCreated(Date created) {
        this.created = created;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }


    public ZoneactionModel(LocationModel locationModel, Dir direction) {
        // Copies from the given location model, then sets the type to "zoneaction" and stores the
        // direction's key.
        super(locationModel);
        this.type = "zoneaction";
        this.dir = direction.getKey();
    }

}
