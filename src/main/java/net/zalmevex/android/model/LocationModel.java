/*
 * Holds one reported position of a user (coordinates, accuracy, course, speed and timestamps)
 * together with sender, address, zone, circles, tags and an optional image. Constructors and the
 * check-in factories build it from a user and an Android Location, from a saved zone, or from raw
 * values, and set the type for each case. encode writes each non-null field to an org.json object,
 * and decode reads it back, turning absent, zero or NaN values into null. encodeAll also writes
 * created and type, which encode leaves out. The Jackson annotations map the same wire names for a
 * separate mapping path, and LATEST sorts newest first.
 */
package net.zalmevex.android.model;

import app.logging.Logger2;

import app.remote.ModelMappers;

import app.share.model.SharedImageModel;

import app.share.model.SharedZoneModel;

import app.text.StringUtils;

import android.location.Location;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import net.zalmevex.android.persistance.DataStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class LocationModel implements IBaseModel {

	/**
	 * One-line summary of coordinates, accuracy and type for log output; debugStringWithId below
	 * adds the id.
	 */
	public String debugString() {
		return "Location{" +
		       "latlong=" + latitude + "," + longitude +
		       ", acc=" + accuracy +
		       ", type=" + type +
		       '}';
	}

	public String debugStringWithId() {
		return "Location{" +
		       "latlong=" + latitude + "," + longitude +
		       ", acc=" + accuracy +
		       ", type=" + type +
		       ", id=" + id +
		       '}';
	}

	/**
	 * String values stored in the type field; encode never writes them, only encodeAll does.
	 */
	public static class Type {
		public static final String CHECKIN = "checkin";
		public static final String ZONEACTION = "zoneaction";
		public static final String LIVETRACKING = "livetracking";
		public static final String HEARTBEAT = "heartbeat";
		public static final String ALERT = "alert";
	}


	/**
	 * Orders newest first by measured time, falling back to created; each compared model needs one
	 * of those two dates, because getMeasuredOrDate returns null when both are missing and the
	 * comparison dereferences its result.
	 */
	public static Comparator<LocationModel> LATEST = LocationModel::compareLatest;


	/**
	 * Kept private but mapped to "_id", so Jackson reads and writes it under the same key that
	 * encode and decode use.
	 */
	@JsonProperty("_id")
	private String id;
	public String creator;
	public String name;
	@JsonProperty("company")
	public String[] company;
	public String message;

	@JsonProperty("poi")
	private String poi;

	private SharedImageModel image;

	@JsonProperty("long")
	public Double longitude;
	@JsonProperty("lat")
	public Double latitude;
	public Integer accuracy;
	private Float course;
	private Float speed;

	public Date measured;
	/**
	 * WRITE_ONLY lets Jackson fill created from incoming JSON but leaves it out when serializing
	 * this model.
	 */
	@JsonProperty(value = "created", access = JsonProperty.Access.WRITE_ONLY)
	public Date created;

	public String title;
	public String address;
	@JsonProperty("address_medium")
	public String addressMedium;
	public String zone;
	public String wifi;
	public Boolean optimized;
	public String[] circles;
	public String type;

	private String[] tags;


	/**
	 * measured starts at the current time here; the coordinate-only and type-only constructors
	 * leave it null, and the nine-argument one takes it as given.
	 */
	public LocationModel() {
		this.measured = new Date();
	}


	public LocationModel(
			Double lat, Double lng
	) {
		this.longitude = lng;
		this.latitude = lat;
	}


	public LocationModel(
			Double lat, Double lng, Integer accuracy
	) {
		this.latitude = lat;
		this.longitude = lng;
		this.accuracy = accuracy;
	}


	/**
	 * Field-by-field copy; arrays and the image are shared by reference, so changing an element of
	 * circles, tags or company on one model shows in the other.
	 */
	public LocationModel(LocationModel atts) {
		this.id = atts.id;
		this.created = atts.created;
		this.creator = atts.creator;
		this.name = atts.name;
		this.image = atts.image;
		this.company = atts.company;
		this.message = atts.message;
		this.longitude = atts.longitude;
		this.latitude = atts.latitude;
		this.accuracy = atts.accuracy;
		this.course = atts.course;
		this.speed = atts.speed;
		this.measured = atts.measured;
		this.title = atts.title;
		this.address = atts.address;
		this.addressMedium = atts.addressMedium;
		this.zone = atts.zone;
		this.wifi = atts.wifi;
		this.optimized = atts.optimized;
		this.poi = atts.poi;
		this.circles = atts.circles;
		this.tags = atts.tags;
		this.type = atts.type;
	}


	@Override
	public void generateId() {
		// Replaces any existing id with a fresh 24-character hex string built from the current
		// seconds, a per-process machine value and a counter.
		ObjectId id = new ObjectId();
		this.id = id.toString();
	}


	/**
	 * Check if Location object has latitude, longitude and accuracy (and is valid)
	 */
	public boolean hasLocationData() {
		try {
			// All three values must be present and in range: latitude 91 or accuracy 0 fails,
			// while lat 45, long -120, accuracy 10 passes; unlike hasCoordinates, accuracy must be
			// positive.
			return latitude != null && longitude != null && accuracy != null &&
			       -180 <= longitude && longitude <= 180 &&
			       -90 <= latitude && latitude <= 90 &&
			       0 < accuracy;
		} catch (Exception e) {
			Logger2.warn(e);
		}
		return false;
	}


	@Override
	public JSONObject encode() throws JSONException {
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
		if (company != null) {
			json.put("company", new JSONArray(Arrays.asList(company)));
		}
		if (message != null) {
			json.put("message", message);
		}
		if (longitude != null) {
			json.put("long", longitude);
		}
		if (latitude != null) {
			json.put("lat", latitude);
		}
		if (accuracy != null) {
			json.put("accuracy", accuracy);
		}
		if (course != null) {
			json.put("course", course);
		}
		if (speed != null) {
			json.put("speed", speed);
		}
		if (measured != null) {
			// Dates travel as epoch milliseconds; decode turns 0 back into null.
			json.put("measured", measured.getTime());
		}
		if (title != null) {
			json.put("title", title);
		}
		if (address != null) {
			json.put("address", address);
		}
		if (addressMedium != null) {
			json.put("address_medium", addressMedium);
		}
		if (zone != null) {
			json.put("zone", zone);
		}
		if (wifi != null) {
			json.put("wifi", wifi);
		}
		// Written with no null check, unlike every other field here.
		json.put("optimized", optimized);
		if (poi != null) {
			json.put("poi", poi);
		}
		if (circles != null) {
			json.put("circles", new JSONArray(Arrays.asList(circles)));
		}
		if (tags != null) {
			json.put("tags", new JSONArray(Arrays.asList(tags)));
		}
		if (image != null) {
			// A failure to serialize the image is logged and the key left out, so the rest of the
			// object is still returned.
			try {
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
		if (type != null) {
			json.put("type", type);
		}
		return json;
	}


	@Override
	public void decode(JSONObject json) {
		id = json.optString("_id", null);
		// optLong yields 0 for a missing key, which is treated as no date.
		long createdLong = json.optLong("created");
		if (createdLong == 0) {
			created = null;
		} else {
			created = new Date(createdLong);
		}
		if (!json.isNull("creator")) {
			creator = json.optString("creator", null);
		}
		if (!json.isNull("name")) {
			name = json.optString("name", null);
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
		// optDouble yields NaN for a missing or non-numeric key; NaN is mapped to null so
		// hasCoordinates and toLatLng see the value as absent.
		longitude = json.optDouble("long");
		if (longitude.isNaN()) {
			longitude = null;
		}
		latitude = json.optDouble("lat");
		if (latitude.isNaN()) {
			latitude = null;
		}
		// A missing key and an explicit accuracy of 0 both become null, matching the rule in
		// hasLocationData that accuracy must be positive.
		accuracy = json.optInt("accuracy");
		if (accuracy == 0) {
			accuracy = null;
		}
		double courseDouble = json.optDouble("course");
		if (Double.isNaN(courseDouble)) {
			course = null;
		} else {
			// The double is narrowed to float, so a value like 123.456789012 keeps only about
			// seven significant digits.
			course = new Double(courseDouble).floatValue();
		}
		double speedDouble = json.optDouble("speed");
		if (Double.isNaN(speedDouble)) {
			speed = null;
		} else {
			speed = new Double(speedDouble).floatValue();
		}
		// An absent measured becomes null here even though the no-argument constructor had set it
		// to now.
		long measuredLong = json.optLong("measured");
		if (measuredLong == 0) {
			measured = null;
		} else {
			measured = new Date(measuredLong);
		}
		if (!json.isNull("title")) {
			title = json.optString("title", null);
		}
		if (!json.isNull("address")) {
			address = json.optString("address", null);
		}
		if (!json.isNull("address_medium")) {
			addressMedium = json.optString("address_medium", null);
		}
		if (!json.isNull("zone")) {
			zone = json.optString("zone", null);
		}
		if (!json.isNull("wifi")) {
			wifi = json.optString("wifi", null);
		}
		// optBoolean gives false for a missing key, so a model encoded with optimized null decodes
		// as false.
		optimized = json.optBoolean("optimized");
		if (!json.isNull("poi")) {
			poi = json.optString("poi", null);
		}

		JSONArray circleArray = json.optJSONArray("circles");
		if (circleArray != null) {
			circles = new String[circleArray.length()];
			for (int i = 0; i < circleArray.length(); i++) {
				circles[i] = circleArray.optString(i);
			}
		}
		if (!json.isNull("type")) {
			type = json.optString("type", null);
		}

		JSONArray tagsArray = json.optJSONArray("tags");
		if (tagsArray != null) {
			tags = new String[tagsArray.length()];
			for (int i = 0; i < tagsArray.length(); i++) {
				tags[i] = tagsArray.optString(i);
			}
		}

		// deserialize image from encoded database json
		String imageString = json.optString("image");
		// optString returns an empty string for a missing key, which skips decoding; a
		// deserialization failure is logged and the previous image is kept.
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
		// Equality and hashing both go through BaseModelHelper, so they must stay on the same
		// helper for equal models to hash alike.
		return BaseModelHelper.isEquals(this, obj);
	}


	@Override
	public int hashCode() {
		return BaseModelHelper.hashCode(this);
	}


	@Override
	public String getId() {
		return id;
	}


	@Override
	public void setId(String anId) {
		this.id = anId;
	}


	public String getCreator() {
		return creator;
	}


	public void setCreatorId(String creator) {
		this.creator = creator;
	}


	public String[] getCircles() {
		return circles;
	}


	public void setCircles(String[] circles) {
		this.circles = circles;
	}


	public String getName() {
		return name;
	}


	public void setName(String name) {
		this.name = name;
	}

	@JsonIgnore
	public String[] getCompanyString() {
		return company;
	}

	public void setCompany(String[] company) {
		this.company = company;
	}

	/**
	 * Resolves each company id through the data store, skipping ids with no stored user; returns
	 * null when either the store or the id array is null, and an empty list for an empty array.
	 */
	public List<UserModel> getCompany(DataStore dataStore) {
		if (dataStore == null || company == null) {
			return null;
		}
		ArrayList<UserModel> result = new ArrayList<>();
		for (String member : company) {
			UserModel user = dataStore.getModel(member, UserModel.class);
			if (user != null) {
				result.add(user);
			}
		}
		return result;
	}

	public String getMessage() {
		return message;
	}


	public void setMessage(String message) {
		this.message = message;
	}

	@JsonIgnore
	public String getPoi() {
		return poi;
	}


	public void setPoi(String poi) {
		this.poi = poi;
	}


	/**
	 * @return the decoded image object, or null
	 */
	@JsonIgnore
	public SharedImageModel getSharedImage() {
		return image;
	}

	/**
	 * @param image the decoded image object, or null
	 */
	public void setSharedImage(SharedImageModel image) {
		this.image = image;
	}

	/**
	 * @return a non-transient ImageModel, or null
	 */
	public ImageModel getImage() {
		// Builds a new ImageModel on each call from only the id, height and width of the shared
		// image.
		if (image != null) {
			return ImageModel.builder()
					.id(image.getId())
					.height(image.getHeight())
					.width(image.getWidth())
					.build();
		}
		return null;
	}


	public final Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}


	public final Double getLatitude() {
		return latitude;
	}


	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}


	public final Integer getAccuracy() {
		return this.accuracy;
	}


	public void setAccuracy(Integer accuracy) {
		this.accuracy = accuracy;
	}


	public Float getCourse() {
		return course;
	}


	public void setCourse(Float course) {
		this.course = course;
	}


	public Float getSpeed() {
		return speed;
	}


	public void setSpeed(Float speed) {
		this.speed = speed;
	}


	public Date getMeasured() {
		return measured;
	}


	public void setMeasured(Date measured) {
		this.measured = measured;
	}


	/**
	 * @return the measured date, or the created date if none was measured
	 */
	@JsonIgnore
	public Date getMeasuredOrDate() {
		if (measured != null) {
			return measured;
		}
		return created;
	}


	@JsonIgnore
	public Date getCreated() {
		return this.created;
	}


	public String getTitle() {
		return title;
	}


	public void setTitle(String title) {
		this.title = title;
	}


	public String getAddress() {
		return address;
	}


	public void setAddress(String address) {
		this.address = address;
	}


	public String getAddressMedium() {
		return addressMedium;
	}


	public void setAddressMedium(String addressMedium) {
		this.addressMedium = addressMedium;
	}


	public String getZone() {
		return zone;
	}


	public void setZoneId(String zone) {
		this.zone = zone;
	}

	public String getWifi() {
		return wifi;
	}


	public void setWifi(String wifi) {
		this.wifi = wifi;
	}

	public void setOptimized(boolean optimized) {
		this.optimized = optimized;
	}


	public Boolean isOptimized() {
		return this.optimized;
	}


	public String[] getTags() {
		return tags;
	}


	public void setTags(String[] tags) {
		this.tags = tags;
	}


	public String getType() {
		return type;
	}


	/**
	 * Copies the data of the passed user and location and creates a LocationModel
	 */
	public LocationModel(
			@NonNull UserModel user, @NonNull Location location, String type
	) {

		this.creator = user.getId();
		this.name = user.getName();
		this.longitude = location.getLongitude();
		this.latitude = location.getLatitude();
		// The float accuracy is truncated, so 12.9 m becomes 12 and anything under 1 m becomes 0,
		// which hasLocationData rejects.
		this.accuracy = (int) location.getAccuracy();
		this.speed = location.getSpeed();
		this.course = location.getBearing();
		// measured and created come from two separate Date calls and can differ by a few
		// milliseconds.
		this.measured = new Date();
		this.created = new Date();

		// Circles come from the user here; the zone constructor replaces them afterwards.
		this.circles = user.getCircles();

		this.type = type;
	}


	public LocationModel(
			@NonNull UserModel user, @NonNull Location location, SharedZoneModel savedZone
	) {
		// Runs the user/location constructor with the zone-action type, then overwrites title,
		// zone, tags and circles from the zone; the zone's tag and circle collections must be
		// non-null.
		this(user, location, Type.ZONEACTION);
		title = savedZone.getTitle();
		zone = savedZone.getId();
		tags = savedZone.getTags().toArray(new String[]{});
		circles = savedZone.getCircles().toArray(new String[]{});
	}


	/**
	 * Only the type is set; measured and every other field stay null.
	 */
	public LocationModel(String type) {
		this.type = type;
	}

	public LocationModel(
			String creator,
			Double longitude,
			Double latitude,
			Float course,
			Float speed,
			Integer accuracy,
			Date measured,
			String[] circles,
			String type
	) {
		// Every value is taken as passed, including measured; created is left null.
		this.creator = creator;
		this.longitude = longitude;
		this.latitude = latitude;
		this.accuracy = accuracy;
		this.course = course;
		this.speed = speed;
		this.measured = measured;
		this.circles = circles;
		this.type = type;
	}

	public LocationModel(
			String creator,
			Double longitude,
			Double latitude,
			Float course,
			Float speed,
			Integer accuracy,
			String[] circles
	) {
		this.creator = creator;
		this.longitude = longitude;
		this.latitude = latitude;
		this.accuracy = accuracy;
		this.course = course;
		this.speed = speed;
		// measured is stamped with the current time, and type is left null for the caller to set.
		this.measured = new Date();
		this.circles = circles;
	}


	/**
	 * Creates a location of the checkin type
	 */
	public static LocationModel createCheckInModel(
			String userId,
			String name,
			Double lng,
			Double lat,
			Float course,
			Float speed,
			Integer accuracy,
			String msg,
			String address,
			String poi,
			String[] circles
	) {
		// The address argument becomes the title and the address field stays unset; measured is
		// restamped after construction and the type is fixed to check-in.
		LocationModel model = new LocationModel(
				userId,
				lng,
				lat,
				course,
				speed,
				accuracy,
				circles
		);
		model.setName(name);
		model.setCircles(circles);
		model.setMeasured(new Date());
		model.setMessage(msg);
		model.setTitle(address);
		model.setPoi(poi);
		model.type = Type.CHECKIN;
		return model;
	}

	/**
	 * A check-in at a point, with no accuracy, as the check-in screen builds it: title is the
	 * place's name, msg the note.
	 */
	public static LocationModel createCheckInModel(
			String userId, String name, double lng, double lat, float course, float speed,
			String title, String msg, String address, String poi, String[] circles
	) {
		// Passes title into the address slot, so it ends up as the title, and passes accuracy as
		// null, so hasLocationData is false for this model; the real address is set only when
		// non-null.
		LocationModel model = createCheckInModel(userId, name, lng, lat, course, speed, (Integer) null, msg, title, poi, circles);
		if (address != null) {
			model.setAddress(address);
		}
		return model;
	}

	/**
	 * check latitude and longitude for validity
	 */
	public boolean hasCoordinates() {
		// Checks only presence and NaN, not the coordinate ranges that hasLocationData enforces.
		return getLongitude() != null && !Double.isNaN(getLongitude()) && getLatitude() != null &&
		       !Double.isNaN(getLatitude());
	}


	public LatLng toLatLng() {
		// Returns null unless both coordinates are present.
		return latitude != null && longitude != null ? new LatLng(latitude, longitude) : null;
	}

	/**
	 * <ol> <li>latest measured,</li> <li>latest created</li> </ol>
	 */
	public static int compareLatest(LocationModel l1, LocationModel l2) {
		return compareLatestMeasured(l1, l2);
	}

	/**
	 * <ol> <li>latest measured,</li> <li>latest created</li> </ol>
	 */
	private static int compareLatestMeasured(LocationModel l1, LocationModel l2) {
		// The arguments are swapped to sort descending: measured times 2000 for l1 and 1000 for l2
		// give Long.compare(1000, 2000) = -1, putting l1 first.
		return Long.compare(l2.getMeasuredOrDate().getTime(), l1.getMeasuredOrDate().getTime());
	}

}
