/*
 * Parcelable pair of strings, written as one framed object with first as field 1 and second as
 * field 2.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import app.creators.ParcelCreator;
import app.parcelable.AbstractParcelable;

import app.state.StateBinder;

public final class StringPairParcel extends AbstractParcelable {

    public static final Parcelable.Creator<StringPairParcel> CREATOR = new ParcelCreator(3);

    public final String first;
    public final String second;

    public StringPairParcel(String first, String second) {
        super(0);
        this.first = first;
        this.second = second;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The position returned here must reach finishObjectHeader only after both strings are
        // written.
        int headerPosition = StateBinder.beginObjectHeader(20293, parcel);
        StateBinder.writeString(parcel, 1, this.first, false);
        StateBinder.writeString(parcel, 2, this.second, false);
        StateBinder.finishObjectHeader(headerPosition, parcel);
    }
}
