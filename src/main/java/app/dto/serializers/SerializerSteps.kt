/*
 * Thin extension functions that forward to kotlinx.serialization's descriptor, decoder and encoder
 * calls. A reader opens a structure with k, loops on v for element indices, reads each element
 * with h, A, p or q, and closes with u on the same descriptor. A writer opens with a and closes
 * with t. j registers each element name on a plugin-style descriptor.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.dto.serializers

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

// The steps of kotlinx.serialization's decoders and encoders under the names the hand-written serializers use: each hands on to them.

internal fun PluginGeneratedSerialDescriptor.j(name: String, isOptional: Boolean) = addElement(name, isOptional)

/**
 * This must come before any element read, and the returned decoder is the one the element reads
 * and u are called on.
 */
internal fun Decoder.k(descriptor: SerialDescriptor): CompositeDecoder = beginStructure(descriptor)

internal fun Encoder.a(descriptor: SerialDescriptor): CompositeEncoder = beginStructure(descriptor)

/**
 * This returns an element index, or CompositeDecoder.DECODE_DONE (-1) once no elements are left,
 * which ends the read loop.
 */
internal fun CompositeDecoder.v(descriptor: SerialDescriptor): Int = decodeElementIndex(descriptor)

internal fun CompositeDecoder.h(descriptor: SerialDescriptor, index: Int): String = decodeStringElement(descriptor, index)

internal fun CompositeDecoder.A(descriptor: SerialDescriptor, index: Int): Long = decodeLongElement(descriptor, index)

internal fun <T> CompositeDecoder.p(descriptor: SerialDescriptor, index: Int, deserializer: DeserializationStrategy<T>, previousValue: T?): T =
    decodeSerializableElement(descriptor, index, deserializer, previousValue)

/**
 * The cast only widens the type parameter to T?, and generics are erased, so no runtime check
 * happens.
 */
@Suppress("UNCHECKED_CAST")
internal fun <T : Any> CompositeDecoder.q(descriptor: SerialDescriptor, index: Int, deserializer: DeserializationStrategy<T>, previousValue: T?): T? =
    decodeNullableSerializableElement(descriptor, index, deserializer as DeserializationStrategy<T?>, previousValue)

/**
 * This must close exactly the structure that k opened, on the same descriptor.
 */
internal fun CompositeDecoder.u(descriptor: SerialDescriptor) = endStructure(descriptor)

internal fun CompositeEncoder.t(descriptor: SerialDescriptor) = endStructure(descriptor)
