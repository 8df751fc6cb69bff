/*
 * Holds the settings for a text-edit dialog and carries them through a Parcel so they can travel
 * in a Bundle or Intent. writeToParcel and createFromParcel must keep the same field order and
 * types, since fields are read back by position. The input kind travels as its enum name and is
 * restored with valueOf.
 */
package dialog

import android.os.Parcel
import android.os.Parcelable

data class EditDialog(
    val title: String?,
    val hint: String?,
    val buttonText: String,
    val buttonColor: Int,
    val cancelText: String,
    val inputType: InputKind,
    val maxLength: Int,
    val value: String?,
    val allowEmpty: Boolean,
) : Parcelable {

    /**
     * Defaults the button color to a fixed resource value, input to TEXT_CAP_WORDS and allowEmpty
     * to false.
     */
    constructor(title: String?, hint: String?, buttonText: String, cancelText: String, maxLength: Int, value: String?) : this(
        title, hint, buttonText, 2131100703, cancelText, InputKind.TEXT_CAP_WORDS, maxLength, value, false
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(title)
            writeString(hint)
            writeString(buttonText)
            writeInt(buttonColor)
            writeString(cancelText)
            writeString(inputType.name)
            writeInt(maxLength)
            writeString(value)
            // The flag is written as 1 or 0 and read back as true only for 1.
            writeInt(if (allowEmpty) 1 else 0)
        }
    }

    companion object CREATOR : Parcelable.Creator<EditDialog> {
        override fun createFromParcel(parcel: Parcel): EditDialog {
            // buttonText and cancelText are cast to non-null String, so a parcel with null there
            // fails on read; an unknown enum name makes valueOf throw IllegalArgumentException.
            return EditDialog(
                parcel.readString(),
                parcel.readString(),
                parcel.readString() as String,
                parcel.readInt(),
                parcel.readString() as String,
                InputKind.valueOf(parcel.readString() as String),
                parcel.readInt(),
                parcel.readString(),
                parcel.readInt() == 1,
            )
        }

        override fun newArray(size: Int): Array<EditDialog?> {
            return arrayOfNulls(size)
        }
    }
}
