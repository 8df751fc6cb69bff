/*
 * Carries the outcome of a verification attempt across a Parcel: an error, whether it may be
 * retried, and whether SMS or a call was used. The three fields are written and read in the same
 * fixed order.
 */
package net.zalmevex.intro;

import android.os.Parcel;
import android.os.Parcelable;

import net.zalmevex.android.api.FamilonetException;

class VerifyResult implements Parcelable {

	enum VerifyMethod {
		SMS, CALL
	}

	final FamilonetException error;
	final boolean retryable;
	final VerifyMethod method;

	VerifyResult(FamilonetException error, boolean retryable, VerifyMethod method) {
		this.error = error;
		this.retryable = retryable;
		this.method = method;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(error);
		// The flag travels as a byte of 1 or 0, and reading treats any nonzero byte as true.
		dest.writeByte((byte) (retryable ? 1 : 0));
		dest.writeSerializable(method);
	}

	protected VerifyResult(Parcel in) {
		error = (FamilonetException) in.readSerializable();
		retryable = in.readByte() != 0;

		method = (VerifyMethod) in.readSerializable();
	}

	public static final Parcelable.Creator<VerifyResult> CREATOR = new Parcelable.Creator<VerifyResult>() {
		@Override
		public VerifyResult createFromParcel(Parcel source) {
			return new VerifyResult(source);
		}

		@Override
		public VerifyResult[] newArray(int size) {
			return new VerifyResult[size];
		}
	};
}
