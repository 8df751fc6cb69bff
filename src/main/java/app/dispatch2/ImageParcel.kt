package app.dispatch2

import android.os.Parcel
import android.os.Parcelable
import com.facebook.FacebookSdk
import parcels.ParcelCreator

/**
 * Carries a mime type with a nested Parcelable.
 */
class ImageParcel : Parcelable {
    val mimeType: String?
    val payload: Parcelable?

    constructor(parcelable: Parcelable?) {
        mimeType = "image/png"
        payload = parcelable
    }

    constructor(parcel: Parcel) {
        mimeType = parcel.readString()
        // Reads in the order writeToParcel writes. The application class loader resolves the
        // payload class.
        payload = parcel.readParcelable(FacebookSdk.getApplicationContext().classLoader)
    }
    
    /**
     * 1 is Parcelable.CONTENTS_FILE_DESCRIPTOR.
     */
    override fun describeContents(): Int {
        return 1
    }
    
    override fun writeToParcel(out: Parcel, flags: Int) {
        with (out) {
            writeString(mimeType)
            writeParcelable(payload, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ImageParcel> = ParcelCreator(13)
    }
}
