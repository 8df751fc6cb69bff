/*
 * Represents a circle with a title, image, creator, voip flag and partner data, and orders circles
 * by title. encode gives _id, title and img. encodeAll adds model_version, creator, voip,
 * partner_code and partner. decode fills fields from JSON and, when a partner string is present,
 * parses it as nested JSON into a PartnerModel. The Parcel form appends six fields after the
 * BaseModel id and version.
 */
package net.zalmevex.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class CircleModel extends BaseModel implements Comparable<CircleModel> {

	private String title;
	private String img;
	private String creator;
	private Boolean voip;
	private String partnerCode;
	private String partner;
	private PartnerModel partnerModel;

	public CircleModel() {

	}

	public CircleModel(String title, String img) {
		this.title = title;
		this.img = img;
	}

	@Override
	public JSONObject encode() throws JSONException {

		JSONObject json = super.encode();
		encode(json);

		return json;
	}

	/**
	 * Adds only a non-null title and img to the given object, so a caller can fill an object it
	 * already holds.
	 */
	public JSONObject encode(JSONObject json) throws JSONException {

		if (title != null) {
			json.put("title", this.title);
		}
		if (img != null) {
			json.put("img", this.img);
		}
		return json;
	}

	@Override
	public JSONObject encodeAll() throws JSONException {

		// super.encodeAll calls the overridden encode, so _id, title and img are already present
		// before the extra keys are added.
		JSONObject json = super.encodeAll();
		if (creator != null) {
			json.put("creator", this.creator);
		}
		if (voip != null) {
			json.put("voip", this.voip);
		}
		if (partnerCode != null) {
			json.put("partner_code", this.partnerCode);
		}
		if (partner != null) {
			json.put("partner", this.partner);
		}

		return json;
	}

	@Override
	public void decode(JSONObject json) throws JSONException {

		super.decode(json);

		// isNull is true for both a missing key and JSON null, so such keys keep the field's
		// current value instead of clearing it.
		if (!json.isNull("title")) {
			this.title = json.optString("title", null);
		}
		if (!json.isNull("img")) {
			this.img = json.optString("img", null);
		}
		if (!json.isNull("creator")) {
			this.creator = json.optString("creator", null);
		}

		if (!json.isNull("voip")) {
			this.voip = json.optBoolean("voip");
		}

		if (!json.isNull("partner_code")) {
			this.partnerCode = json.optString("partner_code", null);
		}
		if (!json.isNull("partner")) {
			this.partner = json.optString("partner", null);
		}
		// partner holds JSON text, and new JSONObject throws JSONException when that text is not a
		// valid object. The throw ends decode after the other fields are already set. The
		// PartnerModel is rebuilt whenever partner is non-null, including a value kept from an
		// earlier decode.
		if (partner != null){
			JSONObject partnerJsonObj = new JSONObject(partner);
			PartnerModel newPartnerModel = new PartnerModel();
			newPartnerModel.decode(partnerJsonObj);
			this.partnerModel = newPartnerModel;
		}

	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	@Override
	public int compareTo(CircleModel circleModel) {

		// Case-sensitive. A null title sorts first.
		if (title == null || circleModel.title == null) {
			// Example: null against "Home" gives -1, "Home" against null gives 1, and two nulls
			// give 0.
			return title == null ? (circleModel.title == null ? 0 : -1) : 1;
		}
		return title.compareTo(circleModel.title);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(this.title);
		dest.writeString(this.img);
		dest.writeString(this.creator);
		// voip travels as an int, and both null and false write 0, so a null flag reads back as
		// false.
		dest.writeInt(Boolean.TRUE.equals(this.voip) ? 1 : 0);
		dest.writeString(this.partnerCode);
		dest.writeString(this.partner);
	}

	public CircleModel(Parcel in) {
		super(in);
		this.title = in.readString();
		this.img = in.readString();
		this.creator = in.readString();
		this.voip = in.readInt() > 0;
		this.partnerCode = in.readString();
		this.partner = in.readString();
	}

	public static final Parcelable.Creator<CircleModel> CREATOR = new Parcelable.Creator<CircleModel>() {
		@Override
		public CircleModel createFromParcel(Parcel source) {
			return new CircleModel(source);
		}

		@Override
		public CircleModel[] newArray(int size) {
			return new CircleModel[size];
		}
	};

	/**
	 * Partner details parsed from the partner string. encode and decode handle only url_content,
	 * url_logo and name, and skip each one when it is null or absent.
	 */
	private static class PartnerModel {

		private String urlContent;
		private String urlLogo;
		private String name;

		public JSONObject encode() throws JSONException {
			JSONObject json = new JSONObject();
			if (this.urlContent != null) {
				json.put("url_content", this.urlContent);
			}
			if (this.urlLogo != null) {
				json.put("url_logo", this.urlLogo);
			}
			if (this.name != null) {
				json.put("name", this.name);
			}
			return json;
		}

		public void decode(JSONObject json) throws JSONException {
			if (!json.isNull("url_content")) {
				this.urlContent = json.optString("url_content", null);
			}
			if (!json.isNull("url_logo")) {
				this.urlLogo = json.optString("url_logo", null);
			}
			if (!json.isNull("name")) {
				this.name = json.optString("name", null);
			}
		}
	}

}
