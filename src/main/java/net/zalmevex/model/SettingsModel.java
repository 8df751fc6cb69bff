/*
 * Holds per-device settings and converts them to JSON and parcels. These are the gcm string,
 * language, region, alert flags, time zone and device details, plus two maps, "in" and "out", from
 * string keys to arrays of circle ids. Backend versioning is refused by throwing. encode writes
 * the editable fields and both maps, and encodeAll adds the deleted image list. decode lets the
 * parent read its fields, then hands the rest to decodeWithoutId. updateModel merges non-null
 * values from another settings object.
 */
package net.zalmevex.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingsModel extends BaseModel implements Parcelable{

	private String gcm;
	private String lang;
	private String region;
	/**
	 * Boolean rather than boolean, so null can mean unset: encode skips it and updateModel does
	 * not copy it.
	 */
	private Boolean alertPush;
	private Boolean alertMail;
	/**
	 * Sent only by encodeAll and rebuilt on every decode. It stays null until decode, the setter
	 * or the parcel constructor fills it.
	 */
	private List<String> deletedImages;
	/**
	 * Stays null after the no-argument constructor until decode or a setter fills it. The other
	 * constructor starts both maps empty.
	 */
	private HashMap<String, String[]> zoneSubscriptionsIn;
	private HashMap<String, String[]> zoneSubscriptionsOut;
	
	// Device Informations
	
	private String os;
	private String osVersion;
	private String appVersion;
	private String tz;
	
	/**
	 * Bundle keys under which the two subscription maps are parcelled as serializable values.
	 */
	public static final String KEY_SUBSCRIPTIONS_IN = "KEY_SUBSCRIPTIONS_IN";
	public static final String KEY_SUBSCRIPTIONS_OUT  = "KEY_SUBSCRIPTIONS_OUT";
	
	public SettingsModel() {
		super();
	}
	
	@Override
	public boolean isNewerThan(BaseModel model) throws UnsupportedBackendVersioning {
		// Always throws, whatever model is passed, so no version comparison is possible for
		// settings.
		throw new UnsupportedBackendVersioning("SettingsModel does not support versioning on the backend side");
	}

	public SettingsModel(String gcm, String lang, String region, Boolean alertPush, Boolean alertMail, String tz, String os, String osVersion,
						 String appVersion) {
		super();
	
		this.gcm = gcm;
		this.lang = lang;
		this.region = region;
		this.alertPush = alertPush;
		this.alertMail = alertMail;
		this.tz = tz;
		
		this.os = os;
		this.osVersion = osVersion;
		this.appVersion = appVersion;
		
		// Both maps start empty rather than null, so encode writes empty "in" and "out" objects.
		this.zoneSubscriptionsIn = new HashMap<String, String[]>();
		this.zoneSubscriptionsOut = new HashMap<String, String[]>();
		
		
	}
	
	protected SettingsModel(Parcel in) {
		// Sets id directly instead of calling the parent's parcel constructor, so this read order
		// alone must match writeToParcel field for field.
		this.id = in.readString();
        this.gcm = in.readString();
        this.lang = in.readString();
        this.region = in.readString();
        this.tz = in.readString();
        this.os = in.readString();
        this.osVersion = in.readString();
        this.appVersion= in.readString();
        this.deletedImages = in.createStringArrayList();
        // Null alert flags were written as 0, so after a parcel round trip a null flag becomes
        // false.
        this.alertPush = in.readByte() != 0;
        this.alertMail = in.readByte() != 0;
        
        Bundle bundle = in.readBundle();
        // Unchecked cast of whatever map writeToParcel put into the bundle, which may be null.
        this.zoneSubscriptionsIn = (HashMap<String, String[]>) bundle.getSerializable(KEY_SUBSCRIPTIONS_IN);
        this.zoneSubscriptionsOut = (HashMap<String, String[]>) bundle.getSerializable(KEY_SUBSCRIPTIONS_OUT);
    }

	@Override
	public JSONObject encode() throws JSONException {
		
		JSONObject json = super.encode();
		
		// The field writing is split out so a caller can also fill a JSON object of its own that
		// lacks the parent's fields.
		this.encode(json);

		return json;
	}
	
	public JSONObject encode(JSONObject json) throws JSONException{
		
		if (this.gcm != null) {
			json.put("gcm", this.gcm);
		}
		
		if (this.lang != null) {
			json.put("lang", this.lang);
		}
		
		if (this.region != null) {
			json.put("region", this.region);
		}
		
		if (this.alertMail != null) {
			json.put("alert_mail", this.alertMail);
		}
		
		if (this.alertPush != null) {
			json.put("alert_push", this.alertPush);
		}
		
		if (this.tz != null) {
			json.put("tz", this.tz);
		}
		
		// Zone subscriptions "in"
		
		if (this.zoneSubscriptionsIn != null) {
			
			JSONObject jsonIn = new JSONObject();
			
			// Each entry is removed right after it is written, so encoding drains the map. A
			// second encode call writes "in" as an empty object.
			Iterator it = this.zoneSubscriptionsIn.entrySet().iterator();
			
			while (it.hasNext()) {
				
				Map.Entry pair = (Map.Entry) it.next();
				
				String[] circles = (String[]) pair.getValue();
				
				// Each key becomes a JSON array of its circle ids, for example {"z1": ["c1",
				// "c2"]}.
				jsonIn.put(pair.getKey().toString(), new JSONArray(Arrays.asList(circles)));
				
				it.remove();
				
			}
			
			json.put("in", jsonIn);
			
		}
		
		// Zone subscriptions "out"
		
		if (this.zoneSubscriptionsOut != null) {
			
			JSONObject jsonOut = new JSONObject();
			
			// Drained while writing, the same way as the "in" map.
			Iterator it = this.zoneSubscriptionsOut.entrySet().iterator();
			
			while (it.hasNext()) {
				
				Map.Entry pair = (Map.Entry) it.next();
				
				String[] circles = (String[]) pair.getValue();
				
				jsonOut.put(pair.getKey().toString(), new JSONArray(Arrays.asList(circles)));
				
				it.remove();
				
			}
			
			json.put("out", jsonOut);
			
		}
		
		return json;
		
	}
	
	@Override
	public JSONObject encodeAll() throws JSONException {
		
		JSONObject json = super.encodeAll();
		
		// Deleted Images
		
		if(this.deletedImages!=null){
			// Written only in the full encoding, never by encode.
			json.put("deleted_images",new JSONArray(this.deletedImages));
		}
		
		return json;
	}
	
	@Override
	public void decode(JSONObject json) throws JSONException {
		
		super.decode(json);
		
		// Kept separate so a caller can read the settings fields without touching the id that
		// super.decode sets.
		this.decodeWithoutId(json);
		
	}
	
	public void decodeWithoutId(JSONObject json) throws JSONException {
		
        // A missing or null key leaves the current value untouched.
        if (!json.isNull("gcm")) {
        	this.gcm = json.optString("gcm");
        }
		
        if (!json.isNull("lang")) {
        	this.lang = json.optString("lang");
        }
		
        if (!json.isNull("region")) {
        	this.region = json.optString("region");
        }
        
        if (!json.isNull("alert_push")) {
        	this.alertPush = json.optBoolean("alert_push");
        }
        
        if (!json.isNull("alert_mail")) {
        	this.alertMail = json.optBoolean("alert_mail");
        }
        
        if (!json.isNull("tz")) {
        	this.tz = json.optString("tz");
        }
        
        // Zone subscriptions "in"
        
        JSONObject jsonIn = json.optJSONObject("in");
        
        // Unlike the scalar fields, the map is always replaced: JSON without "in" leaves an empty
        // map, not the old one.
        this.zoneSubscriptionsIn = new HashMap<String, String[]>();
        
        if (jsonIn != null) {
        	
        	Iterator<String> it = jsonIn.keys();
            
            while(it.hasNext()) {
            	
            	String key = (String) it.next();
            	JSONArray jsonArray = jsonIn.optJSONArray(key);
            	
            	// A value that is not an array, such as "z1": "c1", is stored as an empty array
            	// instead of failing.
            	if (jsonArray != null) {
            		
            		String[] circles = new String[jsonArray.length()];
            		
            		for(int i=0;i<jsonArray.length();i++){
                        circles[i] = jsonArray.getString(i);
                    }
            		this.zoneSubscriptionsIn.put(key, circles);
            		
            	} else {
            		
            		this.zoneSubscriptionsIn.put(key, new String[0]);
            		
            	}
            	
            }
        	
        }
        
        // Zone subscriptions "out"
        
        JSONObject jsonOut = json.optJSONObject("out");
        
        // Rebuilt from scratch the same way as the "in" map.
        this.zoneSubscriptionsOut = new HashMap<String, String[]>();
        
        if (jsonOut != null) {
        	
        	Iterator<String> it = jsonOut.keys();
            
            while(it.hasNext()) {
            	
            	String key = (String) it.next();
            	JSONArray jsonArray = jsonOut.optJSONArray(key);
            	
            	if (jsonArray != null) {
            		
            		String[] circles = new String[jsonArray.length()];
            		
            		for(int i=0;i<jsonArray.length();i++){
                        circles[i] = jsonArray.getString(i);
                    }
            		this.zoneSubscriptionsOut.put(key, circles);
            		
            	} else {
            		
            		this.zoneSubscriptionsOut.put(key, new String[0]);
            		
            	}
            	
            }
        	
        }
        
        // Also always replaced, so a missing deleted_images key yields an empty list.
        this.deletedImages = new ArrayList<String>();
        JSONArray jsonArray = json.optJSONArray("deleted_images");
        
        if(jsonArray!=null){
	        for(int i=0;i<jsonArray.length();i++){
	        	this.deletedImages.add(jsonArray.getString(i));
	        }
        }
        
    }
	
	/**
	 * Copies only gcm, lang, region and the two alert flags, and skips the ones that are null.
	 * Time zone, device details, images and subscriptions are left as they are. A null argument
	 * does nothing.
	 */
	public void updateModel(SettingsModel settings){
		if (settings != null) {
			if (settings.gcm != null) {
				this.gcm = settings.gcm;
			}
			if (settings.lang != null) {
				this.lang = settings.lang;
			}
			if (settings.region != null) {
				this.region = settings.region;
			}
			if (settings.alertPush != null) {
				this.alertPush = settings.alertPush;
			}
			if (settings.alertMail != null) {
				this.alertMail = settings.alertMail;
			}
		}
	}
	
	// Gcm
	
	public String getGcm(){
		return this.gcm;
	}
	
	public void setGcm(String gcm){
		this.gcm = gcm;
	}

	// Lang
	
	public String getLang() {
		return lang;
	}

	public void setLang(String lang) {
		this.lang = lang;
	}

	// Region
	
	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}
	
	// Alert Push
	
	public boolean isAlertPush() {
		// A null (unset) flag counts as false.
		return alertPush != null && alertPush;
	}

	public void setAlertPush(boolean alertPush) {
		this.alertPush = alertPush;
	}
	
	// Alert Mail
	
	public boolean isAlertMail() {
		return alertMail != null && alertMail;
	}

	public void setAlertMail(boolean alertMail) {
		this.alertMail = alertMail;
	}

	// Deleted Images

	public List<String> getDeletedImages() {
		return deletedImages;
	}

	public void setDeletedImages(List<String> deletedImages) {
		this.deletedImages = deletedImages;
	}
	
	// Zone Subscriptions
	
	public Map<String, String []> getZoneSubscriptionsIn(){
		// Returns the live map itself, which encode empties as it writes.
		return this.zoneSubscriptionsIn;
	}
	
	public void setZoneSubscriptionsIn(Map<String, String[]> zoneSubscriptionsIn){
		// Stores a shallow copy, so later changes to the caller's map don't show here, but the
		// arrays are shared. A null argument throws NullPointerException.
		this.zoneSubscriptionsIn = new HashMap<String, String[]>(zoneSubscriptionsIn);
	}
	
	public Map<String, String []> getZoneSubscriptionsOut(){
		return this.zoneSubscriptionsOut;
	}
	
	public void setZoneSubscriptionsOut(Map<String, String[]> zoneSubscriptionsOut){
		this.zoneSubscriptionsOut = new HashMap<String, String[]>(zoneSubscriptionsOut);
	}

	// OS
	
	public String getOs() {
		return os;
	}

	public void setOs(String os) {
		this.os = os;
	}

	// OS Version
	
	public String getOsVersion() {
		return osVersion;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}
	
	// App Version
	
	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}
	
	// Time Zone
	
	public String getTz() {
		return tz;
	}
	
	public void setTz(String tz) {
		this.tz = tz;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order defines the parcel layout and must match the Parcel constructor exactly.
		dest.writeString(this.id);
		dest.writeString(this.gcm);
		dest.writeString(this.lang);
		dest.writeString(this.region);
		dest.writeString(this.tz);
		dest.writeString(this.os);
		dest.writeString(this.osVersion);
		dest.writeString(this.appVersion);
		dest.writeStringList(this.deletedImages);
		dest.writeByte((byte) (this.isAlertPush() ? 1 : 0));
		dest.writeByte((byte) (this.isAlertMail() ? 1 : 0));
		
		Bundle bundle = new Bundle();
		// HashMap and String[] are both serializable, which lets the maps travel inside a Bundle.
		bundle.putSerializable(KEY_SUBSCRIPTIONS_IN, this.zoneSubscriptionsIn);
		bundle.putSerializable(KEY_SUBSCRIPTIONS_OUT, this.zoneSubscriptionsOut);
		dest.writeBundle(bundle);
	}
	
	public static final Parcelable.Creator<SettingsModel> CREATOR = new Parcelable.Creator<SettingsModel>() {
        @Override
        public SettingsModel createFromParcel(Parcel in) {
            return new SettingsModel(in);
        }

        @Override
        public SettingsModel[] newArray(int size) {
            return new SettingsModel[size];
        }
    };
}
