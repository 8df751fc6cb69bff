/*
 * Marks a LocationModel as a check-in by setting type to "checkin". The full constructor also
 * fills name, message, title, poi and circles, and stamps the current time as the measured time.
 * Parceling adds no fields of its own.
 */
package net.zalmevex.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class CheckinModel extends LocationModel {

    public CheckinModel(String id, String name, Double lat, Double lng, Float accuracy, Float speed, Integer batteryState, String message, String title, String poi, String[] circles) {
        super(id, lat, lng, accuracy, speed, batteryState, circles);
        this.setName(name);
        this.setCircles(circles);
        // The measured time is the moment of construction, not a value passed in.
        this.setMeasured(new Date());
        this.setMessage(message);
        this.setTitle(title);
        this.setPoi(poi);
        type = "checkin";
    }

    public CheckinModel() {
        type = "checkin";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adds nothing after the LocationModel fields, matching the single super(in) read in the
        // Parcel constructor.
        super.writeToParcel(dest, flags);
    }

    public CheckinModel(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<CheckinModel> CREATOR = new Parcelable.Creator<CheckinModel>() {
        @Override
        public CheckinModel createFromParcel(Parcel source) {
            return new CheckinModel(source);
        }

        @Override
        public CheckinModel[] newArray(int size) {
            return new CheckinModel[size];
        }
    };
}
