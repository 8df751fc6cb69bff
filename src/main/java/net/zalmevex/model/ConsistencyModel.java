/*
 * Holds one device-status snapshot: a battery reading, seven alert flags, the circle ids it
 * applies to, and device, carrier, locale and app-version strings. encode emits the creator,
 * battery, four of the alert flags, the circles and the device metadata. encodeAll adds the other
 * three flags (background refresh, push notification, connectivity) to the BaseModel.encodeAll
 * result, and decode reads all seven flags back. The parcel form carries only the circles,
 * creator, battery and the seven flags after BaseModel's own fields. equals and
 * getAlertsForTracking work from the flags, and equals also compares the battery within a
 * tolerance.
 */
package net.zalmevex.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConsistencyModel extends BaseModel {
    private String creator;

    /**
     * Null means no reading. decode turns a missing or non-numeric "battery" into null, and encode
     * never emits NaN.
     */
    private Double battery;
    private Boolean locationQualityAlert;
    private Boolean backgroundAppRefreshAlert;
    private Boolean pushnotificationAlert;
    private Boolean gpsAlert;
    private Boolean wifiAlert;
    private Boolean connectivityAlert;
    private Boolean locationServicesAlert;
    /**
     * Sent to JSON as an array of strings and to parcels as a string array. setCircles and the
     * parcel constructor are the only places that assign it.
     */
    protected String[] circles;

    private String manufacturer;
    private String deviceModel;
    private String carrier;
    private String lang;
    private String region;
    private String osVersion;
    private String appVersion;
    private String OS;

    /**
     * Null matches only null and NaN matches only NaN. Any other pair is equal when the values
     * differ by less than 0.07, so 0.50 and 0.56 match (difference 0.06) while 0.50 and 0.58 do
     * not (0.08).
     */
    private static boolean IsRatingEqual(Double v1, Double v2) {
        if (v1 == null && v2 == null) {
            return true;
        } else if (v1 == null || v2 == null) {
            return false;
        }
        if (Double.isNaN(v1) && Double.isNaN(v2)) {
            return true;
        } else if (Double.isNaN(v1) || Double.isNaN(v2)) {
            return false;
        }
        return Math.abs(v1 - v2) < 0.07;
    }

    @Override
    public JSONObject encode() throws JSONException {
        JSONObject json = super.encode();

        if (creator != null)
            json.put("creator", creator);

        // The NaN check is needed because org.json rejects NaN numbers and would throw
        // JSONException here.
        if (battery != null && !Double.isNaN(battery))
            json.put("battery", battery);


        if (locationQualityAlert != null)
            json.put("location_quality_alert", locationQualityAlert);

        if (gpsAlert != null)
            json.put("gps_alert", gpsAlert);

        if (wifiAlert != null)
            json.put("wifi_alert", wifiAlert);

        if (locationServicesAlert != null)
            json.put("location_services_alert", locationServicesAlert);

        // The array is wrapped in a list so the JSONArray gets one string element per circle.
        if (circles != null)
            json.put("circles", new JSONArray(Arrays.asList(this.circles)));

        if (manufacturer != null)
            json.put("manufacturer", manufacturer);

        if (deviceModel != null)
            json.put("model", deviceModel);

        if (carrier != null)
            json.put("carrier", carrier);

        if (lang != null)
            json.put("lang", lang);

        if (region != null)
            json.put("region", region);

        if (osVersion != null)
            json.put("osv", osVersion);

        if (appVersion != null)
            json.put("app", appVersion);

        if (OS != null)
            json.put("os", OS);

        return json;
    }

    @Override
    public JSONObject encodeAll() throws JSONException {
        // These three flags are written only here, so a plain encode() leaves them out. decode
        // still reads them back when they are present.
        JSONObject json = super.encodeAll();

        if (backgroundAppRefreshAlert != null)
            json.put("background_app_refresh_alert", backgroundAppRefreshAlert);

        if (pushnotificationAlert != null)
            json.put("pushnotification_alert", pushnotificationAlert);

        if (connectivityAlert != null)
            json.put("connectivity_alert", connectivityAlert);

        return json;
    }

    @Override
    public void decode(JSONObject json) throws JSONException {
        // BaseModel's fields are decoded first, and then this class's keys.
        super.decode(json);

        if (!json.isNull("creator"))
            creator = json.getString("creator");

        // optDouble gives NaN when "battery" is absent or not a number. NaN is mapped to null, so
        // a missing reading stays distinguishable from any real value.
        battery = json.optDouble("battery");
        if(Double.isNaN(this.battery))
            battery = null;

        // isNull is true for a missing key as well as for a JSON null, so in either case the field
        // keeps its previous value. A non-boolean value falls back to false.
        if (!json.isNull("location_quality_alert"))
            locationQualityAlert = json.optBoolean("location_quality_alert", false);

        if (!json.isNull("gps_alert"))
            gpsAlert = json.optBoolean("gps_alert", false);

        if (!json.isNull("wifi_alert"))
            wifiAlert = json.optBoolean("wifi_alert", false);

        if (!json.isNull("location_services_alert"))
            locationServicesAlert = json.optBoolean("location_services_alert", false);

        if (!json.isNull("background_app_refresh_alert"))
            backgroundAppRefreshAlert = json.optBoolean("background_app_refresh_alert", false);

        if (!json.isNull("pushnotification_alert"))
            pushnotificationAlert = json.optBoolean("pushnotification_alert", false);

        if (!json.isNull("connectivity_alert"))
            connectivityAlert = json.optBoolean("connectivity_alert", false);

        // The string keys follow the same rule: a field changes only when its key holds a non-null
        // value.
        if (!json.isNull("manufacturer"))
            manufacturer = json.getString("manufacturer");

        if (!json.isNull("model"))
            deviceModel = json.getString("model");

        if (!json.isNull("carrier"))
            carrier = json.getString("carrier");

        if (!json.isNull("lang"))
            lang = json.getString("lang");

        if (!json.isNull("region"))
            region = json.getString("region");

        if (!json.isNull("osv"))
            osVersion = json.getString("osv");

        if (!json.isNull("app"))
            appVersion = json.getString("app");

        if (!json.isNull("os"))
            OS = json.getString("os");
    }

    /**
     * This overloads rather than overrides Object.equals, so collections that call equals(Object)
     * do not reach it. Only the location-quality, GPS, Wi-Fi and location-services flags and the
     * battery are compared. The creator, circles, metadata and the other three flags are ignored.
     */
    public boolean equals(ConsistencyModel model) {
        if (this == model) {
            return true;
        } else if (model == null) {
            return false;
        } else if (!isEquals(this.getLocationQualityAlert(), model.getLocationQualityAlert())) {
            return false;
        } else if (!isEquals(this.getGpsAlert(), model.getGpsAlert())) {
            return false;
        } else if (!isEquals(this.getWifiAlert(), model.getWifiAlert())) {
            return false;
        } else if (!isEquals(this.getLocationServicesAlert(), model.getLocationServicesAlert())) {
            return false;
        }

        return IsRatingEqual(this.getBattery(), model.getBattery());
    }

    /**
     * Null matches only null. Two non-null flags are compared after the null checks.
     */
    private boolean isEquals(Boolean b1, Boolean b2){
        if (b1 == null && b2 == null) {
            return true;
        } else if (b1 == null || b2 == null) {
            return false;
        } else if (b1 != b2) {
            return false;
        }
        return true;
    }

    public Double getBattery() {
        return battery;
    }

    public void setBattery(Double battery) {
        this.battery = battery;
    }

    public Boolean getLocationQualityAlert() {
        return locationQualityAlert;
    }

    public void setLocationQualityAlert(Boolean locationQualityAlert) {
        this.locationQualityAlert = locationQualityAlert;
    }

    public Boolean getGpsAlert() {
        return gpsAlert;
    }

    public void setGpsAlert(Boolean gpsAlert) {
        this.gpsAlert = gpsAlert;
    }

    public Boolean getWifiAlert() {
        return wifiAlert;
    }

    public void setWifiAlert(Boolean wifiAlert) {
        this.wifiAlert = wifiAlert;
    }

    public Boolean getLocationServicesAlert() {
        return locationServicesAlert;
    }

    public void setLocationServicesAlert(Boolean locationServicesAlert) {
        this.locationServicesAlert = locationServicesAlert;
    }

    public String getCreatorId() {
        return creator;
    }

    public void setCreatorId(String creator) {
        this.creator = creator;
    }

    public void setCircles(String[] circles) {
        this.circles = circles;
    }

    public Boolean getBackgroundAppRefreshAlert() {
        return backgroundAppRefreshAlert;
    }

    public Boolean getConnectivityAlert() {
        return connectivityAlert;
    }

    public void setConnectivityAlert(Boolean connectivityAlert) {
        this.connectivityAlert = connectivityAlert;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setOS(String OS) {
        this.OS = OS;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getCarrier() {
        return carrier;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getOS() {
        return OS;
    }

    /**
     * Lists the name of each flag that is TRUE, in a fixed order, and skips null and false flags.
     * For example, gps true, wifi false and connectivity null give ["gps_alert"]. The push flag is
     * reported as "push_notification_alert", which differs from its JSON key
     * "pushnotification_alert".
     */
    public ArrayList<String> getAlertsForTracking() {
        ArrayList<String> alerts = new ArrayList<>();
        if (locationQualityAlert != null) {
            if (locationQualityAlert)
                alerts.add("location_quality_alert");
        }
        if (backgroundAppRefreshAlert != null) {
            if (backgroundAppRefreshAlert)
                alerts.add("background_app_refresh_alert");
        }
        if (pushnotificationAlert != null) {
            if (pushnotificationAlert)
                alerts.add("push_notification_alert");
        }
        if (gpsAlert != null) {
            if (gpsAlert)
                alerts.add("gps_alert");
        }
        if (wifiAlert != null) {
            if (wifiAlert)
                alerts.add("wifi_alert");
        }
        if (connectivityAlert != null) {
            if (connectivityAlert)
                alerts.add("connectivity_alert");
        }
        if (locationServicesAlert != null) {
            if (locationServicesAlert)
                alerts.add("location_services_alert");
        }
        return alerts;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes must match the reads in the Parcel constructor exactly, or
        // every later field is read from the wrong position.
        super.writeToParcel(dest, flags);
        dest.writeStringArray(circles);
        dest.writeString(creator);
        // writeDouble takes a primitive, so a null battery travels as NaN.
        dest.writeDouble(battery != null ? battery : Double.NaN);
        // The seven flags go in this fixed order, and any null flag is written as false.
        dest.writeBooleanArray(new boolean[]{Boolean.TRUE.equals(locationQualityAlert), Boolean.TRUE.equals(backgroundAppRefreshAlert), Boolean.TRUE.equals(pushnotificationAlert), Boolean.TRUE.equals(gpsAlert), Boolean.TRUE.equals(wifiAlert), Boolean.TRUE.equals(connectivityAlert), Boolean.TRUE.equals(locationServicesAlert)});
    }

    public static final Parcelable.Creator<ConsistencyModel> CREATOR = new Parcelable.Creator<ConsistencyModel>() {
        @Override
        public ConsistencyModel createFromParcel(Parcel source) {
            return new ConsistencyModel(source);
        }

        @Override
        public ConsistencyModel[] newArray(int size) {
            return new ConsistencyModel[size];
        }
    };

    public ConsistencyModel() {
    }

    /**
     * Reads BaseModel's fields first and then this class's fields in write order. The device
     * metadata strings are not part of the parcel and stay null.
     */
    public ConsistencyModel(Parcel in) {
        super(in);
        circles = in.createStringArray();
        creator = in.readString();
        // A battery that was null when written arrives here as NaN and is stored as NaN, not
        // converted to null.
        battery = in.readDouble();
        // must match the seven flags written in writeToParcel
        boolean[] alerts = new boolean[7];
        in.readBooleanArray(alerts);
        // After unparcelling every flag is non-null, because a flag that was null on write reads
        // back as false.
        this.locationQualityAlert = alerts[0];
        this.backgroundAppRefreshAlert = alerts[1];
        this.pushnotificationAlert = alerts[2];
        this.gpsAlert = alerts[3];
        this.wifiAlert = alerts[4];
        this.connectivityAlert = alerts[5];
        this.locationServicesAlert = alerts[6];
    }
}
