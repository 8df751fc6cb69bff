@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package serialization

import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

// kotlinx.serialization's plugin-style descriptor under the name the hand-written serializers use.

/** A new plugin-style descriptor; the serializers add its elements (j) right after. */
internal fun P_2(serialName: String, generatedSerializer: GeneratedSerializer<*>?, elementsCount: Int) =
    PluginGeneratedSerialDescriptor(serialName, generatedSerializer, elementsCount)
