/*
 * Holds a notice with an id, a link and a message text, encoded to and decoded from org.json under
 * the same key names as its Jackson mapping, with encode and encodeAll producing the same object.
 */
package net.zalmevex.android.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import org.json.JSONException;
import org.json.JSONObject;

public final class NoticeModel implements IBaseModel {

	@JsonProperty("_id")
	private String id;
	private String link;
	private String message;


	public NoticeModel() {
	}


	@Override
	public JSONObject encode() throws JSONException {
		JSONObject json = new JSONObject();
		if (id != null) {
			json.put("_id", id);
		}
		if (link != null) {
			json.put("link", link);
		}
		if (message != null) {
			json.put("message", message);
		}
		return json;
	}


	@Override
	public JSONObject encodeAll() throws JSONException {
		// No fields beyond those in encode, so both calls give the same JSON.
		JSONObject json = encode();
		return json;
	}


	@Override
	public void decode(JSONObject json) {
		// id is reset to null when _id is missing, while link and message keep earlier values if
		// absent or null.
		id = json.optString("_id", null);
		if (!json.isNull("link")) {
			link = json.optString("link", null);
		}
		if (!json.isNull("message")) {
			message = json.optString("message", null);
		}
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
		// Replaces any id with a newly generated hex ObjectId string.
		ObjectId id = new ObjectId();
		this.id = id.toString();
	}


	@Override
	public String getId() {
		return id;
	}


	@Override
	public void setId(String id) {
		this.id = id;
	}


	public String getLink() {
		return link;
	}


	public String getMessage() {
		return message;
	}


}
