/*
 * Parcelable name and number, written as one framed object with the name as field 1 and the number
 * as field 2.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import app.creators.ParcelCreator;
import app.parcelable.AbstractParcelable;

import app.state.StateBinder;

public final class StringIntParcel extends AbstractParcelable {

    public static final Parcelable.Creator<StringIntParcel> CREATOR = new ParcelCreator(4);

    public final int number;
    public final String name;

    public StringIntParcel(String name, int number) {
        super(0);
        this.name = name;
        this.number = number;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The returned position goes back to finishObjectHeader after the last field, so every
        // field must be written between the two calls.
        int headerPosition = StateBinder.beginObjectHeader(20293, parcel);
        StateBinder.writeString(parcel, 1, this.name, false);
        StateBinder.writeHeader(parcel, 2, 4);
        parcel.writeInt(this.number);
        StateBinder.finishObjectHeader(headerPosition, parcel);
    }
}
