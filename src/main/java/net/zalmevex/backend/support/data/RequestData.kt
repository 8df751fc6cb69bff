/*
 * Gathers requester, subject, comment and custom fields for one request; customFields defaults to
 * empty when omitted.
 */
package net.zalmevex.backend.support.data

import app.support.serializers.RequestDataSerializer
import kotlinx.serialization.Serializable

@Serializable(with = RequestDataSerializer::class)
data class RequestData(
    val requester: Requester,
    val subject: String,
    val comment: Comment,
    val customFields: List<CustomField> = emptyList()
)
