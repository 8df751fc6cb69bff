/*
 * Holds a zone action's outcome, whose status text is matched case-insensitively for "ignored" or
 * "ok", plus optional type, model id and validation map.
 */
package net.zalmevex.backend.api.dto

import app.dto.serializers.ZoneActionResultResponseSerializer
import kotlinx.serialization.Serializable

@Serializable(with = ZoneActionResultResponseSerializer::class)
data class ZoneActionResultResponse(
    val status: String,
    val type: String? = null,
    val modelId: String? = null,
    val validation: Map<String, String>? = null
){
    fun isResponseIgnored() = status.equals("ignored", ignoreCase = true)

    /**
     * Any other status, such as "error", makes both checks return false.
     */
    fun isResponseSuccess() = status.equals("ok", ignoreCase = true)
}
