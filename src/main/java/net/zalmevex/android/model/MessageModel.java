/*
 * Holds a text message with its creator id, creator name, circle ids, company ids, an optional
 * image and a creation date. encode writes every non-null field except created to an org.json
 * object, encodeAll adds created as epoch milliseconds, and decode reads them back, logging rather
 * than failing when the image cannot be deserialized. Jackson annotations name the same keys for a
 * separate mapping path.
 */
package net.zalmevex.android.model;

import app.logging.Logger2;

import app.remote.ModelMappers;

import app.share.model.SharedImageModel;

import app.text.StringUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Arrays;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageModel implements IBaseModel {


	@JsonProperty("_id")
	private String id;
	@JsonProperty
	public String creator;
	public String name;
	/**
	 * Jackson omits company when it is null or an empty array.
	 */
	@JsonInclude(JsonInclude.Include.NON_EMPTY)
	@JsonProperty
	public String[] company;

	public String message;
	public SharedImageModel image;
	public String[] circles;
	@JsonProperty("created")
	public Date created;


	public MessageModel() {
	}


	@Override
	public JSONObject encode() throws JSONException {
		// created is left out here; only encodeAll adds it.
		JSONObject json = new JSONObject();
		if (id != null) {
			json.put("_id", id);
		}
		if (creator != null) {
			json.put("creator", creator);
		}
		if (name != null) {
			json.put("name", name);
		}
		if (circles != null) {
			json.put("circles", new JSONArray(Arrays.asList(circles)));
		}
		if (company != null) {
			json.put("company", new JSONArray(Arrays.asList(company)));
		}
		if (message != null) {
			json.put("message", message);
		}
		if (image != null) {
			try {
				// An image that fails to serialize is logged and skipped, leaving the other keys
				// intact.
				json.put("image", ModelMappers.serializeImage(image));
			} catch (Throwable e) {
				Logger2.warn(e);
			}
		}
		return json;
	}


	@Override
	public JSONObject encodeAll() throws JSONException {
		JSONObject json = encode();
		if (created != null) {
			json.put("created", created.getTime());
		}
		return json;
	}


	@Override
	public void decode(JSONObject json) {
		// A missing _id resets id to null, while creator, name, message and the arrays keep their
		// previous values when their keys are absent or null.
		id = json.optString("_id", null);
		if (!json.isNull("creator")) {
			creator = json.optString("creator", null);
		}
		if (!json.isNull("name")) {
			name = json.optString("name", null);
		}
		JSONArray circleArray = json.optJSONArray("circles");
		if (circleArray != null) {
			circles = new String[circleArray.length()];
			for (int i = 0; i < circleArray.length(); i++) {
				circles[i] = circleArray.optString(i);
			}
		}
		JSONArray companyArray = json.optJSONArray("company");
		if (companyArray != null) {
			company = new String[companyArray.length()];
			for (int i = 0; i < companyArray.length(); i++) {
				company[i] = companyArray.optString(i);
			}
		}
		if (!json.isNull("message")) {
			message = json.optString("message", null);
		}
		// A missing created comes back from optLong as 0 and is stored as null.
		long createdLong = json.optLong("created");
		if (createdLong == 0) {
			created = null;
		} else {
			created = new Date(createdLong);
		}
		// deserialize image from encoded database json
		String imageString = json.optString("image");
		// optString gives an empty string for a missing image, which skips decoding; on failure
		// the earlier image is kept.
		if (!StringUtils.isEmpty(imageString)) {
			try {
				image = ModelMappers.deserializeImage(imageString);
			} catch (Throwable e) {
				Logger2.warn(e);
			}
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
		// Overwrites any id with a new hex ObjectId string.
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


	public String[] getCircles() {
		return circles;
	}


	public String getName() {
		return name;
	}


	public String getMessage() {
		return message;
	}


	/**
	 * @return the decoded image object, or null
	 */
	@JsonIgnore
	public SharedImageModel getSharedImage() {
		return image;
	}

	/**
	 * @return a non-transient ImageModel, or null
	 */
	public ImageModel getImage() {
		// Each call builds a new ImageModel from the image's id, height and width.
		if (image != null) {
			return ImageModel.builder()
					.id(image.getId())
					.height(image.getHeight())
					.width(image.getWidth())
					.build();
		}
		return null;
	}


	/**
	 * Leaves id and created null; id stays unset until generateId or setId is called.
	 */
	public MessageModel(String creator, String name, String message, String[] circles, String[] companyIds,
			SharedImageModel image) {
		this.creator = creator;
		this.name = name;
		this.message = message;
		this.circles = circles;
		this.company = companyIds;
		this.image = image;
	}


}
