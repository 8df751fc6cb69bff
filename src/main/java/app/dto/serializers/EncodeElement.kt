@file:OptIn(InternalSerializationApi::class)

package app.dto.serializers

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.internal.GeneratedSerializer

/**
 * Writes element [index] of the serializer's descriptor with its own child serializer for that
 * element, so a model is written with the same wire names and types that it is read with.
 */
@Suppress("UNCHECKED_CAST")
internal fun CompositeEncoder.encodeElement(serializer: GeneratedSerializer<*>, index: Int, value: Any?) =
    encodeSerializableElement(serializer.descriptor, index, serializer.childSerializers()[index] as KSerializer<Any?>, value)
