package net.zalmevex.backend.support.data

import kotlinx.serialization.Serializable

/**
 * Wraps the payload so it serializes under a single "request" key.
 */
@Serializable
data class FeedbackRequest(
    val request: RequestData
)
