/*
 * Holds one device's status report: alert flags, battery level and device details (maker, model,
 * carrier, language, region, OS, app version, radio, creation time). The report is converted to
 * and from org.json objects. decode copies keys from a JSONObject into the fields. Most keys that
 * are missing or JSON null leave their field untouched, so decoding into a reused instance keeps
 * old values. encode writes only non-null fields under snake_case keys, and encodeAll adds two
 * alert flags that encode leaves out. getAlertsForTracking turns the flags that are true into a
 * list of names.
 */
package net.zalmevex.android.model;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the class and its members from being removed or renamed by code shrinking.
 */
@Keep
public class ConsistencyModel implements IBaseModel {

    private String id;
    /**
     * Written as a JSON array by encode, but decode never reads it, so it is only set through the
     * constructor; the array reference is stored and returned as is.
     */
    private String[] circles;
    private String creator;
    /**
     * Null means unknown: decode maps a missing or non-numeric value to null instead of NaN.
     */
    private Double battery;
    private Boolean locationQualityAlert;
    /**
     * This flag and pushNotificationAlert are decoded like the others, but only encodeAll writes
     * them back out.
     */
    private Boolean backgroundAppRefreshAlert;
    private Boolean pushNotificationAlert;
    private Boolean gpsAlert;
    private Boolean wifiAlert;
    private Boolean locationServicesAlert;
    private Boolean locationAccuracyAuthorizationAlert;
    private String manufacturer;
    private String deviceModel;
    private String carrier;
    private String lang;
    private String region;
    private String os;
    private String osVersion;
    private String appVersion;
    /**
     * Sent over JSON as epoch milliseconds.
     */
    private java.util.Date created;
    private Boolean batteryOptimizationAlert;
    private Boolean vendorBatteryOptimizationAlert;
    private String radio;
    private Boolean approximateLocationPermissionAlert;

    public ConsistencyModel() {
    }

    /**
     * Assigns every argument directly and checks none of them; any may be null, and encode then
     * omits that key. circles keeps the caller's array, so later changes to it show up here.
     */
    public ConsistencyModel(String id, String[] circles, String creator, Double battery, Boolean locationQualityAlert, Boolean backgroundAppRefreshAlert, Boolean pushNotificationAlert, Boolean gpsAlert, Boolean wifiAlert, Boolean locationServicesAlert, Boolean locationAccuracyAuthorizationAlert, String manufacturer, String deviceModel, String carrier, String lang, String region, String os, String osVersion, String appVersion, Date created, Boolean batteryOptimizationAlert, Boolean vendorBatteryOptimizationAlert, String radio, Boolean approximateLocationPermissionAlert) {
        this.id = id;
        this.circles = circles;
        this.creator = creator;
        this.battery = battery;
        this.locationQualityAlert = locationQualityAlert;
        this.backgroundAppRefreshAlert = backgroundAppRefreshAlert;
        this.pushNotificationAlert = pushNotificationAlert;
        this.gpsAlert = gpsAlert;
        this.wifiAlert = wifiAlert;
        this.locationServicesAlert = locationServicesAlert;
        this.locationAccuracyAuthorizationAlert = locationAccuracyAuthorizationAlert;
        this.manufacturer = manufacturer;
        this.deviceModel = deviceModel;
        this.carrier = carrier;
        this.lang = lang;
        this.region = region;
        this.os = os;
        this.osVersion = osVersion;
        this.appVersion = appVersion;
        this.created = created;
        this.batteryOptimizationAlert = batteryOptimizationAlert;
        this.vendorBatteryOptimizationAlert = vendorBatteryOptimizationAlert;
        this.radio = radio;
        this.approximateLocationPermissionAlert = approximateLocationPermissionAlert;
    }

    /**
     * Leaves out id, circles and creator, and labels the approximate-location flag without its
     * Alert suffix; null fields print as null.
     */
    public String debugString() {
        return "ConsistencyModel{" +
                "battery=" + battery +
                ", locationQualityAlert=" + locationQualityAlert +
                ", backgroundAppRefreshAlert=" + backgroundAppRefreshAlert +
                ", pushNotificationAlert=" + pushNotificationAlert +
                ", gpsAlert=" + gpsAlert +
                ", wifiAlert=" + wifiAlert +
                ", locationServicesAlert=" + locationServicesAlert +
                ", locationAccuracyAuthorizationAlert=" + locationAccuracyAuthorizationAlert +
                ", batteryOptimizationAlert=" + batteryOptimizationAlert +
                ", vendorBatteryOptimizationAlert=" + vendorBatteryOptimizationAlert +
                ", approximateLocationPermission=" + approximateLocationPermissionAlert +
                ", manufacturer='" + manufacturer + '\'' +
                ", deviceModel='" + deviceModel + '\'' +
                ", carrier='" + carrier + '\'' +
                ", lang='" + lang + '\'' +
                ", region='" + region + '\'' +
                ", osVersion='" + osVersion + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", os='" + os + '\'' +
                ", radio='" + radio + '\'' +
                ", created=" + created +
                '}';
    }

    @Override
    public void decode(JSONObject data) {

        // Unlike most fields, id is always overwritten: an absent "_id" sets it back to null.
        id = data.optString("_id", null);
        // isNull is true both for a missing key and for JSON null, so either case keeps the
        // current value.
        if (!data.isNull("creator")) creator = data.optString("creator");
        // Also always overwritten; optDouble gives NaN for a missing or non-numeric value, which
        // the next check turns into null.
        battery = data.optDouble("battery");
        // optDouble yields NaN when the value is missing or not a number
        if (battery.isNaN()) {
            battery = null;
        }
        // A present value that is neither a boolean nor a "true"/"false" string decodes as false,
        // not null; for example "yes" gives false.
        if (!data.isNull("location_quality_alert"))
            locationQualityAlert = data.optBoolean("location_quality_alert", false);
        if (!data.isNull("gps_alert"))
            gpsAlert = data.optBoolean("gps_alert", false);
        if (!data.isNull("wifi_alert"))
            wifiAlert = data.optBoolean("wifi_alert", false);
        if (!data.isNull("location_services_alert"))
            locationServicesAlert = data.optBoolean("location_services_alert", false);
        if (!data.isNull("location_accuracy_authorization_alert"))
            locationAccuracyAuthorizationAlert = data.optBoolean("location_accuracy_authorization_alert", false);
        if (!data.isNull("background_app_refresh_alert"))
            backgroundAppRefreshAlert = data.optBoolean("background_app_refresh_alert", false);
        if (!data.isNull("pushnotification_alert"))
            pushNotificationAlert = data.optBoolean("pushnotification_alert", false);
        if (!data.isNull("battery_optimization_alert"))
            batteryOptimizationAlert = data.optBoolean("battery_optimization_alert", false);
        // The snake_case key wins when both spellings are present; the camelCase key is only a
        // fallback, and encode writes only the snake_case one.
        if (!data.isNull("vendor_battery_optimization_alert"))
            vendorBatteryOptimizationAlert = data.optBoolean("vendor_battery_optimization_alert", false);
        else if (!data.isNull("vendorBatteryOptimizationAlert"))
            vendorBatteryOptimizationAlert = data.optBoolean("vendorBatteryOptimizationAlert", false);
        // Same fallback pattern, but the camelCase key has no Alert suffix.
        if (!data.isNull("approximate_location_permission_alert"))
            approximateLocationPermissionAlert = data.optBoolean("approximate_location_permission_alert", false);
        else if (!data.isNull("approximateLocationPermission"))
            approximateLocationPermissionAlert = data.optBoolean("approximateLocationPermission", false);
        if (!data.isNull("manufacturer")) manufacturer = data.optString("manufacturer");
        // Wire keys are shorter than field names: "model", "osv" and "app" map to deviceModel,
        // osVersion and appVersion, and encode uses the same keys.
        if (!data.isNull("model")) deviceModel = data.optString("model");
        if (!data.isNull("carrier")) carrier = data.optString("carrier");
        if (!data.isNull("lang")) lang = data.optString("lang");
        if (!data.isNull("region")) region = data.optString("region");
        if (!data.isNull("osv")) osVersion = data.optString("osv");
        if (!data.isNull("app")) appVersion = data.optString("app");
        if (!data.isNull("os")) os = data.optString("os");
        if (!data.isNull("radio")) radio = data.optString("radio");
        // Read as epoch milliseconds; a non-numeric value makes optLong return 0, giving the 1970
        // epoch date.
        if (!data.isNull("created")) created = new Date(data.optLong("created"));
    }

    @Override
    public JSONObject encode() throws JSONException {
        // Each field is added only when non-null, so unset fields become absent keys rather than
        // JSON nulls, and decode then leaves them alone.
        final JSONObject data = new JSONObject();
        if (id != null) data.put("_id", id);
        if (creator != null) data.put("creator", creator);
        // The NaN check keeps an invalid number out of the JSON, since a constructor-supplied
        // battery can still be NaN.
        if (battery != null && !battery.isNaN()) data.put("battery", battery);
        if (locationQualityAlert != null) data.put("location_quality_alert", locationQualityAlert);
        if (gpsAlert != null) data.put("gps_alert", gpsAlert);
        if (wifiAlert != null) data.put("wifi_alert", wifiAlert);
        if (locationServicesAlert != null) {
            data.put("location_services_alert", locationServicesAlert);
        }
        if (locationAccuracyAuthorizationAlert != null) {
            data.put("location_accuracy_authorization_alert", locationAccuracyAuthorizationAlert);
        }
        if (batteryOptimizationAlert != null) {
            data.put("battery_optimization_alert", batteryOptimizationAlert);
        }
        if (vendorBatteryOptimizationAlert != null) {
            data.put("vendor_battery_optimization_alert", vendorBatteryOptimizationAlert);
        }
        if (approximateLocationPermissionAlert != null) {
            data.put("approximate_location_permission_alert", approximateLocationPermissionAlert);
        }
        // Arrays.asList wraps the array so JSONArray can be built from its elements in order.
        if (circles != null) data.put("circles", new JSONArray(Arrays.asList(circles)));
        if (manufacturer != null) data.put("manufacturer", manufacturer);
        if (deviceModel != null) data.put("model", deviceModel);
        if (carrier != null) data.put("carrier", carrier);
        if (lang != null) data.put("lang", lang);
        if (region != null) {
            data.put("region", region);
        }
        if (osVersion != null) data.put("osv", osVersion);
        if (appVersion != null) data.put("app", appVersion);
        if (os != null) data.put("os", os);
        if (radio != null) data.put("radio", radio);
        // Milliseconds since the epoch, the same form decode reads back.
        if (created != null) data.put("created", created.getTime());
        return data;
    }

    @Override
    public JSONObject encodeAll() throws JSONException {
        // Starts from encode's output and adds the only two flags encode skips, so these two keys
        // appear only in this fuller form.
        final JSONObject data = encode();

        if (backgroundAppRefreshAlert != null) {
            data.put("background_app_refresh_alert", backgroundAppRefreshAlert);
        }
        if (pushNotificationAlert != null) {
            data.put("pushnotification_alert", pushNotificationAlert);
        }

        return data;

    }

    @Override
    public boolean equals(Object obj) {
        // equals and hashCode both delegate to BaseModelHelper; change them together so equal
        // objects keep equal hashes.
        return BaseModelHelper.isEquals(this, obj);
    }

    @Override
    public void generateId() {
        // Replaces any id already set, including one loaded by decode.
        id = new ObjectId().toString();
    }

    /**
     * Adds a name only for flags that are TRUE; null and false are both skipped, and names come in
     * a fixed order. For example, gpsAlert true, wifiAlert false and the rest null give
     * ["gps_alert"]. The push flag's name "push_notification_alert" differs from its JSON key
     * "pushnotification_alert".
     */
    public List<String> getAlertsForTracking() {
        List<String> alerts = new ArrayList<>();
        if (locationQualityAlert != null && locationQualityAlert) {
            alerts.add("location_quality_alert");
        }
        if (backgroundAppRefreshAlert != null && backgroundAppRefreshAlert) {
            alerts.add("background_app_refresh_alert");
        }
        if (pushNotificationAlert != null && pushNotificationAlert) {
            alerts.add("push_notification_alert");
        }
        if (gpsAlert != null && gpsAlert) {
            alerts.add("gps_alert");
        }
        if (wifiAlert != null && wifiAlert) {
            alerts.add("wifi_alert");
        }
        if (locationServicesAlert != null && locationServicesAlert) {
            alerts.add("location_services_alert");
        }
        if (locationAccuracyAuthorizationAlert != null && locationAccuracyAuthorizationAlert) {
            alerts.add("location_accuracy_authorization_alert");
        }
        if (batteryOptimizationAlert != null && batteryOptimizationAlert) {
            alerts.add("battery_optimization_alert");
        }
        if (vendorBatteryOptimizationAlert != null && vendorBatteryOptimizationAlert) {
            alerts.add("vendor_battery_optimization_alert");
        }
        if (approximateLocationPermissionAlert != null && approximateLocationPermissionAlert) {
            alerts.add("approximate_location_permission_alert");
        }

        return alerts;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public Boolean getApproximateLocationPermissionAlert() {
        return approximateLocationPermissionAlert;
    }

    public Boolean getBackgroundAppRefreshAlert() {
        return backgroundAppRefreshAlert;
    }

    /**
     * Null when unknown; after decode it is never NaN.
     */
    public Double getBattery() {
        return battery;
    }

    public Boolean getBatteryOptimizationAlert() {
        return batteryOptimizationAlert;
    }

    public String getCarrier() {
        return carrier;
    }

    /**
     * Returns the stored array itself, so changes by a caller alter this model and what encode
     * writes.
     */
    public String[] getCircles() {
        return circles;
    }

    public Date getCreated() {
        return created;
    }

    public String getCreator() {
        return creator;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public Boolean getGpsAlert() {
        return gpsAlert;
    }

    @Override
    public String getId() {
        return id;
    }

    public String getLang() {
        return lang;
    }

    public Boolean getLocationAccuracyAuthorizationAlert() {
        return locationAccuracyAuthorizationAlert;
    }

    public Boolean getLocationQualityAlert() {
        return locationQualityAlert;
    }

    public Boolean getLocationServicesAlert() {
        return locationServicesAlert;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getOs() {
        return os;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public Boolean getPushNotificationAlert() {
        return pushNotificationAlert;
    }

    public String getRadio() {
        return radio;
    }

    public String getRegion() {
        return region;
    }

    public Boolean getVendorBatteryOptimizationAlert() {
        return vendorBatteryOptimizationAlert;
    }

    public Boolean getWifiAlert() {
        return wifiAlert;
    }

    @Override
    public int hashCode() {
        // Delegates to the same helper as equals.
        return BaseModelHelper.hashCode(this);
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

}
