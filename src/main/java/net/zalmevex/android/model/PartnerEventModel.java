/*
 * Holds a partner event with an id, a headline and a copy text, and converts it to and from
 * org.json objects. decode reads the three fields, encode writes back only the ones that are set,
 * and equality and hashing are handed to BaseModelHelper.
 */
package net.zalmevex.android.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import org.json.JSONException;
import org.json.JSONObject;

public class PartnerEventModel implements IBaseModel {
    @JsonProperty("_id")
    private String id;

    private String copy;

    private String headline;

    @Override
    public void decode(JSONObject jsonObject) {
        id = jsonObject.optString("_id", null);
        // isNull is true for a missing key or a JSON null, so in either case the field keeps the
        // value it had before decode.
        if (!jsonObject.isNull("headline")) {
            headline = jsonObject.optString("headline", null);
        }
        if (!jsonObject.isNull("copy")) {
            copy = jsonObject.optString("copy", null);
        }
    }

    @Override
    public JSONObject encode() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // putOpt skips null values, so unset fields are left out of the output instead of being
        // written as JSON null.
        jsonObject.putOpt("_id", id);
        jsonObject.putOpt("headline", headline);
        jsonObject.putOpt("copy", copy);
        return jsonObject;
    }

    @Override
    public JSONObject encodeAll() throws JSONException {
        return encode();
    }

    @Override
    public boolean equals(Object obj) {
        return BaseModelHelper.isEquals(this, obj);
    }

    @Override
    public void generateId() {
        id = new ObjectId().toString();
    }

    public String getCopy() {
        return copy;
    }

    public String getHeadline() {
        return headline;
    }

    @Override
    public String getId() {
        return id;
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
