@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
package serialization

// kotlinx.serialization's GeneratedSerializer under the name the hand-written serializers use.
typealias w_2<T> = kotlinx.serialization.internal.GeneratedSerializer<T>
