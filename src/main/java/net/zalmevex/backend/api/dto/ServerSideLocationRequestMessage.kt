/*
 * Describes a location request for a circle and requester, parcelable so Android components can
 * pass it, and encoded by its own serializer.
 */
package net.zalmevex.backend.api.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import app.dto.serializers.ServerSideLocationRequestMessageSerializer
import kotlinx.serialization.Serializable

@Parcelize
@Serializable(with = ServerSideLocationRequestMessageSerializer::class)
data class ServerSideLocationRequestMessage (
    val maxTime: Int = 15,
    val maxCount: Int = 3,
    val circle: String,
    val requesterId: String,
): Parcelable
