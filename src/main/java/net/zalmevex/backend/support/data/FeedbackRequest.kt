/*
 * Top-level envelope wrapping one RequestData, encoded through FeedbackRequestSerializer.
 */
package net.zalmevex.backend.support.data

import app.support.serializers.FeedbackRequestSerializer
import kotlinx.serialization.Serializable

@Serializable(with = FeedbackRequestSerializer::class)
data class FeedbackRequest(
    val request: RequestData
)
