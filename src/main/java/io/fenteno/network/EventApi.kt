/*
 * Serializable event payload: an id and a name, plus optional properties that default to null.
 */
package io.fenteno.network

import androidx.annotation.Keep
import io.fenteno.models.PLYEventProperties
import kotlinx.serialization.Serializable

@Serializable
@Keep
internal class EventApi(
    val id: String,
    val name: String,
    val properties: PLYEventProperties? = null,
)
