/*
 * A TrackingModel tagged with type "queuedTracking"; data, JSON and Parcel handling come from
 * TrackingModel.
 */
package net.zalmevex.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Queued Tracking model.
 */
public class QueuedTrackingModel extends TrackingModel {

    /**
     * Besides the copy done by super, copies the last zone action and wifi explicitly. It then
     * sets type last, so this value overrides any type taken from the source.
     */
    public QueuedTrackingModel(TrackingModel trackingModel) {
        super(trackingModel);
        this.setLastZoneAction(trackingModel.getLastZoneAction());
        this.setWifi(trackingModel.getWifi());
        this.type = "queuedTracking";
    }

    public QueuedTrackingModel() {
        super();
        this.type = "queuedTracking";
    }

    /**
     * Does not set type; type holds whatever TrackingModel reads from the Parcel.
     */
    public QueuedTrackingModel(Parcel in) {
        super(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adds no fields, so the Parcel layout is exactly TrackingModel's.
        super.writeToParcel(dest, flags);
    }

    public static final Parcelable.Creator<QueuedTrackingModel> CREATOR = new Parcelable.Creator<QueuedTrackingModel>() {
        public QueuedTrackingModel createFromParcel(Parcel source) {
            return new QueuedTrackingModel(source);
        }

        public QueuedTrackingModel[] newArray(int size) {
            return new QueuedTrackingModel[size];
        }
    };
}
