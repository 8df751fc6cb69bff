/*
 * Carries an authentication id and a user value, serialized through AuthenticationModelSerializer
 * and passed between Android components as a Parcelable, so both strings may be null.
 */
package net.zalmevex.backend.api.interactor

import android.os.Parcel
import android.os.Parcelable
import app.circles.AuthenticationModelSerializer
import kotlinx.serialization.Serializable

@Serializable(with = AuthenticationModelSerializer::class)
data class AuthenticationModel(
    val authId: String?,
    val user: String?
) : Parcelable {
    companion object {
        // Reads the fields in the order writeToParcel writes them.
        @JvmField
        val CREATOR = object : Parcelable.Creator<AuthenticationModel> {
            override fun createFromParcel(parcel: Parcel) = AuthenticationModel(
                authId = parcel.readString(),
                user = parcel.readString()
            )

            // Returns an all-null array of the requested size, as the Parcelable contract expects.
            override fun newArray(size: Int) = arrayOfNulls<AuthenticationModel>(size)
        }
    }

    /**
     * Zero means the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(authId)
        dest.writeString(user)
    }
}
