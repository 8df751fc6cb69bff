/*
 * Parcelable holder of an optional image Uri, text and circle id.
 */
package app.invite

import android.net.Uri
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Sharing(
    val image: Uri?,
    val text: String?,
    val circleId: String?
) : Parcelable
