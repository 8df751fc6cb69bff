/*
 * Extends a location sample with a critical flag, the last zone action string and a send-error
 * flag, and tags its type as tracking. encode sends only the parent's fields. encodeAll and decode
 * also carry the three tracking fields, so these survive a full encoding but not the plain one.
 * Parcels append the three fields after the parent's.
 */
package net.zalmevex.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackingModel extends LocationModel{

	private boolean critical;
	private String lastZoneAction;
	/**
	 * Starts false and changes only through setErrorWhileSending, decode or the parcel
	 * constructor.
	 */
	private boolean errorWhileSending = false;
	
	public TrackingModel() {
		super();
		this.type = "tracking";
	}
	
	public TrackingModel(LocationModel location) {
		super(location);
		this.type = "tracking";
	}
	
	public TrackingModel(LocationModel location, String lastZoneAction, String wifiStatus) {
		super(location);
		this.lastZoneAction = lastZoneAction;
		// The inherited wifi field is set directly from the status argument.
		this.wifi = wifiStatus;
		this.type = "tracking";
	}
	
	public TrackingModel(String id, Double latitude, Double longitude, Float accuracy, Float speed,
			Integer battery, boolean critical, String[] circles) {
		super(id, latitude, longitude, accuracy, speed, battery, circles);
		this.critical = critical;
		this.type = "tracking";
	}
	
	public TrackingModel(Parcel in) {
		super(in);
		// Booleans travel as ints, with any value above 0 read as true. The order must match
		// writeToParcel.
		this.critical = in.readInt() > 0;
		this.lastZoneAction = in.readString();
		this.errorWhileSending = in.readInt() > 0;
	}
	
	public String getLastZoneAction() {
		return this.lastZoneAction;
	}
	
	public void setLastZoneAction(String lastZoneAction) {
		this.lastZoneAction = lastZoneAction;
	}
	
	public boolean hadErrorWhileSending() {
		return this.errorWhileSending;
	}
	
	public void setErrorWhileSending(boolean error) {
		this.errorWhileSending = error;
	}
	
	public boolean hasChangedZoneState() {
		// An empty or null string counts as no change; any non-empty string returns true.
		if (this.lastZoneAction != null && this.lastZoneAction.length() > 0) {
			return true;
		}
		return false;
	}

	@Override
	public JSONObject encode() throws JSONException {
		// The plain encoding leaves out the critical flag, the error flag and the last zone
		// action.
		return super.encode();
	}

	@Override
	public JSONObject encodeAll() throws JSONException {
		
		JSONObject json = super.encodeAll();

		json.put("critical", this.critical);
		json.put("error_while_sending", this.errorWhileSending);
		
		if (this.lastZoneAction != null) {
			json.put("last_zone_action", this.lastZoneAction);
		}
		
		return json;
	}

	@Override
	public void decode(JSONObject json) throws JSONException {

		super.decode(json);
		
		// optBoolean gives false for a missing key, so these flags are reset rather than kept.
		this.critical = json.optBoolean("critical");
		this.errorWhileSending = json.optBoolean("error_while_sending");

        // Unlike the flags, a missing or null last_zone_action keeps its current value.
        if(!json.isNull("last_zone_action")) {
        	this.lastZoneAction = json.optString("last_zone_action", null);
        }

	}

	public boolean isCritical() {
		return this.critical;
	}

	public void setCritical(boolean critical) {
		this.critical = critical;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(this.critical ? 1 : 0);
		dest.writeString(this.lastZoneAction);
		dest.writeInt(this.errorWhileSending ? 1 : 0);
	}

	public static final Parcelable.Creator<TrackingModel> CREATOR = new Parcelable.Creator<TrackingModel>() {

		@Override
		public TrackingModel createFromParcel(Parcel in) {
			return new TrackingModel(in);
		}

		@Override
		public TrackingModel[] newArray(int size) {
			return new TrackingModel[size];
		}
		
	};
}
