/*
 * Holds a request from a creator to a recipient, tagged with circle ids, and converts it to and
 * from JSON and Android parcels. encode writes only the non-null editable fields. encodeAll adds
 * the creation time as epoch milliseconds, and decode reads both back. Creator and recipient are
 * kept as ids and turned into UserModel objects through the attached store only when asked.
 */
package net.zalmevex.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestModel extends BaseModel implements Circleable {

	public Date created;
	public String creator;
	public String name;
	public String recipient;

	protected String[] circles;

	public RequestModel() {
	}

	public RequestModel(String creator, String name, String recipient, String[] circles) {
		this.creator = creator;
		this.name = name;
		this.recipient = recipient;
		this.circles = circles;
	}

	public RequestModel(Parcel in) {
		super(in);
		// The read order must mirror writeToParcel exactly: parent fields, then created, creator,
		// name, recipient and circles.
		this.created = (Date) in.readSerializable();
		this.creator = in.readString();
		this.name = in.readString();
		this.recipient = in.readString();
		this.circles = in.createStringArray();
	}

	@Override
	public JSONObject encode() throws JSONException {
		JSONObject json = super.encode();

		if (this.creator != null) {
			json.put("creator", this.creator);
		}

		if (this.name != null) {
			json.put("name", this.name);
		}

		if (this.recipient != null) {
			json.put("recipient", this.recipient);
		}

		if (this.circles != null) {
			// Arrays.asList wraps the array, so the JSONArray gets one string element per circle
			// id.
			json.put("circles", new JSONArray(Arrays.asList(this.circles)));
		}

		return json;
	}

	@Override
	public JSONObject encodeAll() throws JSONException {
		JSONObject json = super.encodeAll();

		if (this.created != null) {
			// Stored as epoch milliseconds, which decode turns back into a Date.
			json.put("created", this.created.getTime());
		}

		return json;
	}

	@Override
	public void decode(JSONObject json) throws JSONException {
		super.decode(json);

		// A missing or JSON-null key keeps the current value, so decode can merge into an object
		// that is already filled.
		if (!json.isNull("creator")) {
			this.creator = json.optString("creator");
		}

		if (!json.isNull("name")) {
			this.name = json.optString("name");
		}

		if (!json.isNull("recipient")) {
			this.recipient = json.optString("recipient");
		}

		// Load Array of Circles

		JSONArray jsonCircles = json.optJSONArray("circles");

		// If circles is absent or not an array, the old array stays. An empty JSON array gives a
		// zero-length array.
		if (jsonCircles != null) {
			this.circles = new String[jsonCircles.length()];
			for (int i = 0; i < jsonCircles.length(); i++) {
				this.circles[i] = jsonCircles.getString(i);
			}
		}

		// Load date
		
		long time = json.optLong("created");
		
		// optLong gives 0 when the key is missing, so 0 means no date. Unlike the string fields,
		// this clears any earlier value.
		if(time == 0){
			this.created = null;
		}
		else{
			this.created = new Date(time);
		}

	}

	// Created
	
	public Date getCreated() {
		return created;
	}

	// Creator
	
	public String getCreatorId() {
		return creator;
	}
	
	public UserModel getCreator(){
		// Returns null when no store is attached or no creator id is set. Otherwise the store
		// looks up the UserModel by that id, and that lookup may itself return null.
		if(this.getStore() == null || this.creator == null) return null;
		return this.getStore().getModel(creator, UserModel.class);
	}
	
	public void setCreator(String creator){
		this.creator = creator;
	}
	

	// Name

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	// Recipient
	
	public String getRecipientId() {
		return this.recipient;
	}
	
	public UserModel getRecipient(){
		if(this.getStore() == null || this.recipient == null) return null;
		return this.getStore().getModel(recipient, UserModel.class);
	}

	public void setRecipient(String recipient) {
		this.recipient = recipient;
	}

	// Circles

	public String[] getCircles() {
		return this.circles;
	}

	public void setCircles(String[] circles) {
		this.circles = circles;
	}

	@Override
	public String getCircleId() {
		// Only the first circle is reported: for {"a","b"} this returns "a". A null or empty array
		// gives null.
		if (this.circles != null && this.circles.length > 0) {
			return this.circles[0];
		}
		
		return null;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeSerializable(this.created);
		dest.writeString(this.creator);
		dest.writeString(this.name);
		dest.writeString(this.recipient);
		dest.writeStringArray(circles);
	}

	public static final Parcelable.Creator<RequestModel> CREATOR = new Parcelable.Creator<RequestModel>() {
		@Override
		public RequestModel createFromParcel(Parcel in) {
			return new RequestModel(in);
		}

		@Override
		public RequestModel[] newArray(int size) {
			return new RequestModel[size];
		}
	};

}
