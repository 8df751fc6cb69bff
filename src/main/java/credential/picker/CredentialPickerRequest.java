/*
 * Immutable request that carries account types, two picker configurations, ID-token settings and a
 * version, and writes them to a Parcel. The constructor fills in defaults and adjusts fields by
 * version. writeToParcel then emits every field in a fixed, id-tagged order that a reader must
 * follow.
 */
package credential.picker;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.fragment.app.c_2;

import com.google.android.gms.auth.api.credentials.CredentialPickerConfig;
import com.google.android.gms.common.internal.M;

import parcel.StateBinder;

import parcelable.ParcelableBase;

public final class CredentialPickerRequest extends ParcelableBase {

    @NonNull
    public static final Parcelable.Creator<CredentialPickerRequest> CREATOR;
    public final String[] accountTypes;
    public final String clientId;
    public final CredentialPickerConfig pickerConfig;
    public final boolean idTokenEnabled;
    public final String nonce;
    public final boolean passwordEnabled;
    public final CredentialPickerConfig secondaryPickerConfig;
    public final boolean retrieveIds;
    public final int version;


   static {
        CREATOR = new c_2(9);
    }

    public CredentialPickerRequest(int version, boolean retrieveIds, String[] accountTypes, CredentialPickerConfig pickerConfig, CredentialPickerConfig secondaryPickerConfig, boolean idTokenEnabled, String clientId, String nonce, boolean passwordEnabled) {
        super(0);
        this.version = version;
        this.retrieveIds = retrieveIds;
        M.i(accountTypes);
        this.accountTypes = accountTypes;

        // A null configuration is replaced by a new CredentialPickerConfig(2, 1, false, true,
        // false), and each null argument gets its own instance.
        this.pickerConfig = pickerConfig != null ? pickerConfig : new CredentialPickerConfig( 2, 1, false, true, false);
        this.secondaryPickerConfig = secondaryPickerConfig != null ? secondaryPickerConfig : new CredentialPickerConfig( 2, 1, false, true, false);

        // Below version 3 the caller's ID-token arguments are ignored: version 2 with
        // idTokenEnabled false and clientId "abc" stores true, null and null. From version 3 on,
        // the arguments are kept.
        if (version < 3) {
            this.idTokenEnabled = true;
            this.clientId = null;
            this.nonce = null;
        } else {
            this.idTokenEnabled = idTokenEnabled;
            this.clientId = clientId;
            this.nonce = nonce;
        }

        this.passwordEnabled = passwordEnabled;
    }


    @Override
    public final void writeToParcel(Parcel parcel, int n) {
        // The value returned by beginObject must be passed to finishObject after the last field.
        int header = StateBinder.beginObject(20293, parcel);
        // Each boolean is written as int 1 or 0 after a writeHeader call that carries its id.
        StateBinder.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.retrieveIds ? 1 : 0);
        StateBinder.writeStringArray(parcel, 2, this.accountTypes, false);
        StateBinder.writeParcelable(parcel, 3, this.pickerConfig, n, false);
        StateBinder.writeParcelable(parcel, 4, this.secondaryPickerConfig, n, false);
        StateBinder.writeHeader(parcel, 5, 4);
        parcel.writeInt(this.idTokenEnabled ? 1 : 0);
        StateBinder.writeString(parcel, 6, this.clientId, false);
        StateBinder.writeString(parcel, 7, this.nonce, false);
        StateBinder.writeHeader(parcel, 8, 4);
        parcel.writeInt(this.passwordEnabled ? 1 : 0);
        // Version goes last under id 1000, apart from the 1 to 8 range used above.
        StateBinder.writeHeader(parcel, 1000, 4);
        parcel.writeInt(this.version);
        StateBinder.finishObject(header, parcel);
    }
}
