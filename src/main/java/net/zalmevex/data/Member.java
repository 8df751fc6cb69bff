/*
 * Parcelable snapshot of a member: a user, an optional location and an active flag, plus paused
 * and muted flags. The public constructor leaves paused and muted false, so only a parcel can set
 * them. writeToParcel and the parcel constructor must use the same field order: user, active,
 * location, paused, muted. CREATOR rebuilds instances through that constructor.
 */
package net.zalmevex.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import net.zalmevex.model.LocationModel;
import net.zalmevex.model.UserModel;

public class Member implements Parcelable {

    public static final Creator<Member> CREATOR = new Creator<Member>() {
        @Override
        public Member createFromParcel(Parcel in) {
            return new Member(in);
        }

        @Override
        public Member[] newArray(int size) {
            return new Member[size];
        }
    };

    public final UserModel user;

    public final LocationModel location;
    public final boolean active;
    private boolean paused;
    private boolean muted;

    public Member(@NonNull UserModel user, @Nullable LocationModel location, boolean active) {
        this.user = user;
        this.location = location;
        this.active = active;
    }

    /**
     * Reads must mirror writeToParcel exactly; swapping two reads shifts every later field, for
     * example reading location where the active byte was written.
     */
    protected Member(Parcel in) {
        user = in.readParcelable(UserModel.class.getClassLoader());
        active = in.readByte() != 0;
        location = in.readParcelable(LocationModel.class.getClassLoader());
        paused = in.readByte() != 0;
        muted = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(user, flags);
        dest.writeByte((byte) (active ? 1 : 0));
        dest.writeParcelable(location, flags);
        dest.writeByte((byte) (paused ? 1 : 0));
        dest.writeByte((byte) (muted ? 1 : 0));
    }
}
