/*
 * Wraps a zone action as a queued copy. The copy constructor lets the parent copy the action, then
 * sets the direction again as the lower-cased enum name, sets the zone id again, and tags the type
 * as queuedZoneaction. The parcel path adds no fields of its own, so its layout is exactly the
 * parent's.
 */
package net.zalmevex.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

public class QueuedZoneactionModel extends ZoneactionModel {

	public QueuedZoneactionModel(ZoneactionModel zoneaction) {
		super(zoneaction);
		this.setDir(zoneaction.getDir().name().toLowerCase(Locale.ENGLISH));
		this.setZoneId(zoneaction.getZoneId());
		this.type = "queuedZoneaction";
	}

	public QueuedZoneactionModel() {
		this.type = "queuedZoneaction";
	}

	public QueuedZoneactionModel(Parcel in) {
		super(in);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
	}

	public static final Parcelable.Creator<QueuedZoneactionModel> CREATOR = new Parcelable.Creator<QueuedZoneactionModel>() {
		@Override
		public QueuedZoneactionModel createFromParcel(Parcel in) {
			return new QueuedZoneactionModel(in);
		}

		@Override
		public QueuedZoneactionModel[] newArray(int size) {
			return new QueuedZoneactionModel[size];
		}
	};
}
