/*
 * Maps a numeric kind to the Parcelable type that Android rebuilds when unparcelling; both methods
 * throw IllegalArgumentException for any kind but 13.
 */
package parcels

import android.os.Parcel
import android.os.Parcelable
import app.dispatch2.ImageParcel

/** The Parcelable.Creator of the parcels that name it; kind 13 reads an ImageParcel. */
class ParcelCreator<T>(val kind: Int) : Parcelable.Creator<T> {

    @Suppress("UNCHECKED_CAST")
    override fun createFromParcel(source: Parcel): T = when (kind) {
        13 -> ImageParcel(source) as T
        else -> throw IllegalArgumentException("No parcel of kind $kind")
    }

    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<T?> = when (kind) {
        // Gives size null slots, which Parcel's typed-array reads then fill.
        13 -> arrayOfNulls<ImageParcel>(size) as Array<T?>
        else -> throw IllegalArgumentException("No parcel of kind $kind")
    }
}
