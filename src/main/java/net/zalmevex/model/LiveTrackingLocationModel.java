/*
 * A LocationModel whose two ordinary constructors set type to "livetracking". Fields, JSON
 * handling and Parcel handling all come from LocationModel.
 */
package net.zalmevex.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * Live Tracking location model.
 */
public class LiveTrackingLocationModel extends LocationModel {

    public LiveTrackingLocationModel(
        String user,
        Double lat,
        Double lng,
        Float h_accuracy,
        Float speed,
        Integer battery,
        Date updated,
        String[] circles) {
        super(user, lat, lng, h_accuracy, speed, battery, updated, circles);
        // Set after super, so this value overrides any type the superclass constructor assigned.
        this.type = "livetracking";
    }

    public LiveTrackingLocationModel() {
        super();
        this.type = "livetracking";
    }

    /**
     * Does not set type itself; after unparcelling, type holds whatever LocationModel reads.
     */
    public LiveTrackingLocationModel(Parcel in) {
        super(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adds no fields, so the Parcel layout is exactly LocationModel's.
        super.writeToParcel(dest, flags);
    }

    /**
     * Lets a Parcel rebuild this subclass rather than a plain LocationModel.
     */
    public static final Parcelable.Creator<LiveTrackingLocationModel> CREATOR = new Parcelable.Creator<LiveTrackingLocationModel>() {
        public LiveTrackingLocationModel createFromParcel(Parcel source) {
            return new LiveTrackingLocationModel(source);
        }

        public LiveTrackingLocationModel[] newArray(int size) {
            return new LiveTrackingLocationModel[size];
        }
    };
}
