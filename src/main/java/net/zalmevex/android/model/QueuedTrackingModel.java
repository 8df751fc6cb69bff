/*
 * Builds location records that are queued for upload and orders them for sending. The factories
 * wrap a user, a location and a type string into a new model with a fresh id and the user's
 * circles for the "anytime" tracking mode. They return null when there is no user or no such
 * circle. The comparator sorts queued entries by their measured or fallback date.
 */
package net.zalmevex.android.model;

import android.location.Location;

import androidx.annotation.NonNull;

import java.util.Comparator;
import java.util.Date;

/**
 * Model for Queued Tracking Data.
 */
public class QueuedTrackingModel extends LocationModel {


    public static Comparator<QueuedTrackingModel> COMPARATOR_UPLOAD = QueuedTrackingModel::compareByMeasuredOrDate;





    private QueuedTrackingModel(@NonNull UserModel userModel,
                                @NonNull Location location,
                                String type
    ) {
        super(userModel, location, type);
    }

    public QueuedTrackingModel() {
    }


    /**
     * Compare-By-Measured-Date.
     *
     * @return ascending order by measured (or fallback) date, entries without a date last
     */
    public static int compareByMeasuredOrDate(QueuedTrackingModel lhs, QueuedTrackingModel rhs) {
        Date lhsDate = lhs.getMeasuredOrDate();
        Date rhsDate = rhs.getMeasuredOrDate();

        if (lhsDate == null && rhsDate == null)
            return 0;
        // Undated entries sort after dated ones: comparing a null date with one at 1000 ms returns
        // 1, which places the null entry second.
        if (lhsDate == null)
            return 1; // ascending ordering (null's at end)
        if (rhsDate == null)
            return -1;

        return Long.compare(lhsDate.getTime(), rhsDate.getTime());
    }

    public static QueuedTrackingModel create(UserModel userModel,
                                             @NonNull Location location,
                                             String type
    ) {
        if (userModel == null) {
            return null;
        }

        QueuedTrackingModel trackingModel = new QueuedTrackingModel(userModel, location, type);
        trackingModel.setName(null);
        trackingModel.generateId();
        // The length check below depends on this list: a user with no "anytime" circles yields an
        // empty array, create returns null, and nothing is queued.
        trackingModel.setCircles(userModel.getCirclesForTrackingMode("anytime"));
        if (trackingModel.getCircles().length > 0) {
            return trackingModel;
        }
        return null;
    }

    public static QueuedTrackingModel heartbeat(UserModel userModel, @NonNull Location location) {
        return create(userModel, location, "heartbeat");
    }

    public static QueuedTrackingModel liveTracking(UserModel userModel, @NonNull Location location) {
        return create(userModel, location, "livetracking");
    }
}
