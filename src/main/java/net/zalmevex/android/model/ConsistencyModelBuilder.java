/*
 * Mutable fluent builder that collects twenty device-state values, any of which may be left null,
 * and passes them to the ConsistencyModel constructor in a single call from build. Each setter
 * stores its argument and returns the builder, so calls can be chained in any order. Nothing is
 * checked or given a default here.
 */
package net.zalmevex.android.model;

import java.util.Date;

@SuppressWarnings("all")
public class ConsistencyModelBuilder {

    private String id;

    /**
     * The array is kept by reference, so if the caller writes to it after setCircles, those writes
     * appear in the array that build later passes on.
     */
    private String[] circles;

    private String creator;

    /**
     * Boxed types let an unset value stay null instead of becoming 0 or false.
     */
    private Double battery;

    private Boolean locationQualityAlert;

    private Boolean backgroundAppRefreshAlert;

    private Boolean pushNotificationAlert;

    private Boolean gpsAlert;

    private Boolean wifiAlert;

    private Boolean connectivityAlert;

    private Boolean locationServicesAlert;

    private String manufacturer;

    private String deviceModel;

    private String carrier;

    private String lang;

    private String region;

    private String os;

    private String osVersion;

    private String appVersion;

    /**
     * Kept by reference, like circles. java.util.Date is mutable, so later changes to the same
     * Date object reach whatever build passes on.
     */
    private Date created;

    public ConsistencyModelBuilder setId(String id) {
        this.id = id;
        return this;
    }

    public ConsistencyModelBuilder setCircles(String[] circles) {
        this.circles = circles;
        return this;
    }

    public ConsistencyModelBuilder setCreator(String creator) {
        this.creator = creator;
        return this;
    }

    public ConsistencyModelBuilder setBattery(Double battery) {
        this.battery = battery;
        return this;
    }

    public ConsistencyModelBuilder setLocationQualityAlert(Boolean locationQualityAlert) {
        this.locationQualityAlert = locationQualityAlert;
        return this;
    }

    public ConsistencyModelBuilder setBackgroundAppRefreshAlert(Boolean backgroundAppRefreshAlert) {
        this.backgroundAppRefreshAlert = backgroundAppRefreshAlert;
        return this;
    }

    public ConsistencyModelBuilder setPushNotificationAlert(Boolean pushNotificationAlert) {
        this.pushNotificationAlert = pushNotificationAlert;
        return this;
    }

    public ConsistencyModelBuilder setGpsAlert(Boolean gpsAlert) {
        this.gpsAlert = gpsAlert;
        return this;
    }

    public ConsistencyModelBuilder setWifiAlert(Boolean wifiAlert) {
        this.wifiAlert = wifiAlert;
        return this;
    }

    public ConsistencyModelBuilder setConnectivityAlert(Boolean connectivityAlert) {
        this.connectivityAlert = connectivityAlert;
        return this;
    }

    public ConsistencyModelBuilder setLocationServicesAlert(Boolean locationServicesAlert) {
        this.locationServicesAlert = locationServicesAlert;
        return this;
    }

    public ConsistencyModelBuilder setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
        return this;
    }

    public ConsistencyModelBuilder setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
        return this;
    }

    public ConsistencyModelBuilder setCarrier(String carrier) {
        this.carrier = carrier;
        return this;
    }

    public ConsistencyModelBuilder setLang(String lang) {
        this.lang = lang;
        return this;
    }

    public ConsistencyModelBuilder setRegion(String region) {
        this.region = region;
        return this;
    }

    public ConsistencyModelBuilder setOs(String os) {
        this.os = os;
        return this;
    }

    public ConsistencyModelBuilder setOsVersion(String osVersion) {
        this.osVersion = osVersion;
        return this;
    }

    public ConsistencyModelBuilder setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }

    public ConsistencyModelBuilder setCreated(Date created) {
        this.created = created;
        return this;
    }

    /**
     * Arguments are positional and must follow the parameter order of the ConsistencyModel
     * constructor. Many neighbouring values share a type, such as the seven Boolean alerts in a
     * row and the several Strings, so a wrong order would still compile. build can be called more
     * than once, and each call passes the builder's current values, including the same array and
     * Date objects.
     */
    public ConsistencyModel build() {
        return new ConsistencyModel(id, circles, creator, battery, locationQualityAlert, backgroundAppRefreshAlert, pushNotificationAlert, gpsAlert, wifiAlert,
                connectivityAlert, locationServicesAlert, manufacturer, deviceModel, carrier, lang, region, os, osVersion, appVersion, created);
    }
}
