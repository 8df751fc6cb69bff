/*
 * Holds one server request for this device's location and turns it into a Play services
 * LocationRequest. It is Parcelable so it can travel in an Intent or Bundle.
 */
package net.zalmevex.android.service.websocket.messages.server;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.Priority;

import java.util.concurrent.TimeUnit;

/** The server asks for this device's location: up to maxCount fixes within maxTime seconds. */
public final class ServerSideLocationRequestMessage implements Parcelable {
    private final String circle;
    private final String requesterId;
    private final int maxTime;
    private final int maxCount;

    public ServerSideLocationRequestMessage(String circle, String requesterId, int maxTime, int maxCount) {
        this.circle = circle;
        this.requesterId = requesterId;
        this.maxTime = maxTime;
        this.maxCount = maxCount;
    }

    public String circle() {
        return circle;
    }

    public String requesterId() {
        return requesterId;
    }

    public LocationRequest createLocationRequest() {
        // High accuracy at a 1000 ms interval. For example, the socket's defaults of maxTime 15
        // and maxCount 3 give a 15000 ms duration and at most 3 updates, which
        // LocationUpdatesProvider enforces with its take operators.
        return new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 1000)
                .setDurationMillis(TimeUnit.SECONDS.toMillis(maxTime))
                .setMaxUpdates(maxCount)
                .build();
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        // The write order must match createFromParcel's read order: circle, requesterId, maxTime,
        // maxCount. Changing one side without the other silently swaps fields.
        dest.writeString(circle);
        dest.writeString(requesterId);
        dest.writeInt(maxTime);
        dest.writeInt(maxCount);
    }

    public static final Creator<ServerSideLocationRequestMessage> CREATOR = new Creator<ServerSideLocationRequestMessage>() {
        @Override public ServerSideLocationRequestMessage createFromParcel(Parcel in) {
            return new ServerSideLocationRequestMessage(in.readString(), in.readString(), in.readInt(), in.readInt());
        }

        @Override public ServerSideLocationRequestMessage[] newArray(int size) {
            return new ServerSideLocationRequestMessage[size];
        }
    };
}
