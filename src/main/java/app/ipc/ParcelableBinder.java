/*
 * Parcelable that sends a callback binder through a Parcel. It creates its ResultCallbackStub the
 * first time it is written and reuses that stub on later writes.
 */
package app.ipc;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.D_2;

public class ParcelableBinder implements Parcelable {

	public static final Creator<ParcelableBinder> CREATOR = new D_2(12);

	public ResultCallback binder;

	@Override public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel out, int flags) {
		// Locking on this makes concurrent writes share one stub instead of each creating its own.
		synchronized (this) {
			if (binder == null) {
				binder = new ResultCallbackStub(this);
			}
			out.writeStrongBinder(binder.asBinder());
		}
	}

	public void onResult(int i, Bundle bundle) {}
}
