/*
 * Extends LocationModel with a last-zone-action value and tags every instance with type
 * "tracking". That value is added to the JSON the parent's encodeAll and decode handle.
 */
package net.zalmevex.android.model;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressFBWarnings(justification = "LocationModel will do the job here for us. No need for extra equals method",
                    value = "EQ_DOESNT_OVERRIDE_EQUALS")
public class TrackingModel extends LocationModel {

    String lastZoneAction;

    public TrackingModel() {
        type = "tracking";
    }

    public TrackingModel(LocationModel locationModel) {
        // Copies the parent's fields first, then overwrites the copied type with "tracking".
        super(locationModel);
        type = "tracking";
    }

    public TrackingModel(LocationModel locationModel, String lastZoneAction, String wifi) {
        super(locationModel);
        this.lastZoneAction = lastZoneAction;
        // wifi is an inherited field; only this constructor sets it.
        this.wifi = wifi;
        type = "tracking";
    }

    public String getLastZoneAction() {
        return lastZoneAction;
    }

    @Override
    public JSONObject encodeAll() throws JSONException {
        JSONObject json = super.encodeAll();
        // putOpt leaves the key out when lastZoneAction is null, and decode maps a missing key
        // back to null.
        json.putOpt("last_zone_action", lastZoneAction);
        return json;
    }

    @Override
    public void decode(JSONObject json) {
        super.decode(json);
        this.lastZoneAction = json.optString("last_zone_action", null);
    }
}
