/*
 * Carries a Parcelable payload with a mime type across a Parcel. Wrapping a payload directly fixes
 * the type to image/png. Reading from a Parcel restores both fields using the application class
 * loader.
 */
package app.dispatch2

import android.os.Parcel
import android.os.Parcelable
import com.facebook.FacebookSdk
import parcels.ParcelCreator

class ImageParcel : Parcelable {
    val mimeType: String?
    val payload: Parcelable?

    constructor(parcelable: Parcelable?) {
        mimeType = "image/png"
        payload = parcelable
    }

    /**
     * Reads the fields in the same order writeToParcel writes them.
     */
    constructor(parcel: Parcel) {
        mimeType = parcel.readString()
        payload = parcel.readParcelable(FacebookSdk.getApplicationContext().classLoader)
    }
    
    /**
     * The payload's own flags: CONTENTS_FILE_DESCRIPTOR only when the payload carries a file descriptor.
     */
    override fun describeContents(): Int {
        return payload?.describeContents() ?: 0
    }
    
    override fun writeToParcel(out: Parcel, flags: Int) {
        with (out) {
            writeString(mimeType)
            // The string comes before the payload, and the Parcel constructor relies on that
            // order.
            writeParcelable(payload, flags)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android's Parcelable lookup needs.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ImageParcel> = ParcelCreator(13)
    }
}
