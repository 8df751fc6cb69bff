/*
 * Pairs an optional key with a data type, serialized under the field name "data_type".
 */
package io.fenteno.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent fields decode as a null key and the string data type.
 */
@Serializable
data class PLYConfigurationCustomProperty(
    val key: String? = null,
    @SerialName("data_type")
    val dataType: PLYCustomPropertyDataType? = PLYCustomPropertyDataType.string
)
