/*
 * Marks a LocationModel as an alert by setting type to "alert" in its field, default and copy
 * constructors, and adds no parcel data of its own.
 */
package net.zalmevex.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AlertModel extends LocationModel {

    public AlertModel(String id, Double lat, Double lng, Float accuracy, Float speed, Integer batteryState, String[] circles) {
        super(id, lat, lng, accuracy, speed, batteryState, circles);
        type = "alert";
    }

    public AlertModel() {
        type = "alert";
    }

    /**
     * Copies an existing location through LocationModel's copy constructor, then retags the copy
     * as an alert.
     */
    public AlertModel(LocationModel location){
        super(location);
        type = "alert";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only the LocationModel fields, so the Parcel constructor must read nothing beyond
        // super(in).
        super.writeToParcel(dest, flags);
    }

    public AlertModel(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<AlertModel> CREATOR = new Parcelable.Creator<AlertModel>() {
        @Override
        public AlertModel createFromParcel(Parcel source) {
            return new AlertModel(source);
        }

        @Override
        public AlertModel[] newArray(int size) {
            return new AlertModel[size];
        }
    };


}
