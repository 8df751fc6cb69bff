/*
 * Represents a request from a creator user to a recipient user, with a name, circles and a
 * creation date. decode fills the fields from an org.json object, encode writes the client-side
 * fields, and encodeAll adds the creation time. creator and recipient hold user ids, which
 * getCreatorModel and getRecipientModel resolve through a DataStore. Equality and hashing go
 * through BaseModelHelper.
 */
package net.zalmevex.android.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Arrays;
import java.util.Date;

import net.zalmevex.android.persistance.DataStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestModel implements IBaseModel, Circleable {

    @JsonProperty("_id")
    private String id;

    private String creator;
    private String name;
    private String recipient;
    private String[] circles;

    private Date created;

    public RequestModel() {
    }

    public RequestModel(String creator, String name, String recipient, String[] circles) {
        this.creator = creator;
        this.name = name;
        this.recipient = recipient;
        this.circles = circles;
    }

    @Override
    public void decode(JSONObject jsonObject) {
        this.id = jsonObject.optString("_id", null);

        // Missing or JSON-null string fields are skipped, so they keep their previous value
        // instead of being overwritten.
        if (!jsonObject.isNull("creator")) {
            this.creator = jsonObject.optString("creator");
        }

        if (!jsonObject.isNull("name")) {
            this.name = jsonObject.optString("name");
        }

        if (!jsonObject.isNull("recipient")) {
            this.recipient = jsonObject.optString("recipient");
        }


        JSONArray circlesJsonArray = jsonObject.optJSONArray("circles");
        // Without a "circles" array the old circles stay. Each element is read with optString, so
        // a numeric element such as 5 becomes "5".
        if (circlesJsonArray != null) {
            circles = new String[circlesJsonArray.length()];
            for (int i = 0; i < circlesJsonArray.length(); i++) {
                circles[i] = circlesJsonArray.optString(i);
            }
        }

        // optLong returns 0 when the key is absent, and 0 is taken as "no date". Both
        // {"created":0} and {} leave created null, while 1500 gives a Date 1500 ms after the
        // epoch.
        long ts = jsonObject.optLong("created");
        if (ts == 0) {
            created = null;
        } else {
            created = new Date(ts);
        }
    }

    @Override
    public JSONObject encode() throws JSONException {
        JSONObject jsonObject = new JSONObject();

        if (id != null) {
            jsonObject.put("_id", id);
        }
        if (creator != null) {
            jsonObject.put("creator", creator);
        }
        if (name != null) {
            jsonObject.put("name", name);
        }
        if (recipient != null) {
            jsonObject.put("recipient", recipient);
        }
        if (circles != null) {
            jsonObject.put("circles", new JSONArray(Arrays.asList(circles)));
        }

        return jsonObject;
    }

    @Override
    public JSONObject encodeAll() throws JSONException {
        // created is left out of encode and is written only here, as epoch milliseconds.
        JSONObject jsonObject = encode();
        if (created != null) {
            jsonObject.put("created", created.getTime());
        }
        return jsonObject;
    }

    @Override
    public boolean equals(Object obj) {
        return BaseModelHelper.isEquals(this, obj);
    }

    @Override
    public void generateId() {
        id = new ObjectId().toString();
    }

    @JsonIgnore
    @Override
    public String getCircle() {
        // The first entry is treated as the request's circle; a null or empty array gives null.
        return circles != null && circles.length > 0 ? circles[0] : null;
    }

    public String[] getCircles() {
        return circles;
    }

    public Date getCreated() {
        return created;
    }

    public String getCreator() {
        return creator;
    }

    @JsonIgnore
    public UserModel getCreatorModel(DataStore ds) {
        // The lookup needs both a store and a creator id; otherwise null is returned and the store
        // is not touched.
        if (ds != null && creator != null) {
            return ds.getModel(creator, UserModel.class);
        }
        return null;
    }

    @Override
    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getRecipient() {
        return recipient;
    }

    @JsonIgnore
    public UserModel getRecipientModel(DataStore ds) {
        if (ds != null && recipient != null) {
            return ds.getModel(recipient, UserModel.class);
        }
        return null;
    }

    @Override
    public int hashCode() {
        return BaseModelHelper.hashCode(this);
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }
}
