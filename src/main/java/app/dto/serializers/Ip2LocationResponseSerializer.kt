/*
 * Converts Ip2LocationResponse to and from a structure of five required elements: "ip",
 * "latitude", "longitude", "country_code" and "city_name". Input must carry the snake_case serial
 * names from the descriptor, while serialize reads the values from the properties countryCode and
 * cityName. deserialize reads each element with its string or double decoder and records a bit per
 * element. It builds the object only when all five bits are set.
 */
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.dto.serializers

import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.DoubleSerializer
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import net.zalmevex.backend.api.dto.Ip2LocationResponse

public object Ip2LocationResponseSerializer : GeneratedSerializer<Ip2LocationResponse> {
    /**
     * Serial names must match the incoming keys exactly. A key spelled "countryCode" would not map
     * to index 3, so that bit would stay unset.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("net.zalmevex.backend.api.dto.Ip2LocationResponse", this, 5).apply {
        addElement("ip", false)
        addElement("latitude", false)
        addElement("longitude", false)
        addElement("country_code", false)
        addElement("city_name", false)
    }
    override fun childSerializers(): Array<KSerializer<*>> {
        val serializers: Array<KSerializer<*>> = arrayOf(StringSerializer, DoubleSerializer, DoubleSerializer, StringSerializer, StringSerializer)
        return serializers
    }
    override fun deserialize(decoder: Decoder): Ip2LocationResponse = let {
        val inputClass: CompositeDecoder = decoder.beginStructure(descriptor)
        var bitField0: Int = 0
        var local0: String? = null
        // The 0.0 placeholders never reach the constructor. A missing coordinate fails the mask
        // check instead of producing 0.0.
        var local1: Double = 0.0
        var local2: Double = 0.0
        var local3: String? = null
        var local4: String? = null
        var index: Int = -2
        do {
            index = inputClass.decodeElementIndex(descriptor)
            when (index) {
                0 -> {
                    bitField0 = (bitField0 or 1)
                    local0 = inputClass.decodeStringElement(descriptor, 0)
                }
                1 -> {
                    bitField0 = (bitField0 or 2)
                    local1 = inputClass.decodeDoubleElement(descriptor, 1)
                }
                2 -> {
                    bitField0 = (bitField0 or 4)
                    local2 = inputClass.decodeDoubleElement(descriptor, 2)
                }
                3 -> {
                    bitField0 = (bitField0 or 8)
                    local3 = inputClass.decodeStringElement(descriptor, 3)
                }
                4 -> {
                    bitField0 = (bitField0 or 16)
                    local4 = inputClass.decodeStringElement(descriptor, 4)
                }
                -1 -> {
                    break
                }
                else -> {
                    // Any index outside 0 to 4 that the decoder returns ends up here. -1 is the
                    // end marker handled just above.
                    throw UnknownFieldException(index)
                }
            }
        } while (true)
        inputClass.endStructure(descriptor)
        // 0x1f holds the bits 1, 2, 4, 8 and 16. Example: input lacking "city_name" gives 15, and
        // 15 and 31 is 15. The error therefore names city_name before local4!! could fail.
        if (bitField0 and 0x1f != 0x1f) throwMissingFieldException(bitField0, 0x1f, descriptor)
        Ip2LocationResponse(local0!!, local1, local2, local3!!, local4!!)
    }
    override fun serialize(encoder: Encoder, value: Ip2LocationResponse): Unit = let {
        val output = encoder.beginStructure(descriptor)
        val descriptor = descriptor
        output.encodeElement(Ip2LocationResponseSerializer, 0, value.ip)
        output.encodeElement(Ip2LocationResponseSerializer, 1, value.latitude)
        output.encodeElement(Ip2LocationResponseSerializer, 2, value.longitude)
        // countryCode goes to index 3 and cityName to index 4, so they are written under the names
        // country_code and city_name.
        output.encodeElement(Ip2LocationResponseSerializer, 3, value.countryCode)
        output.encodeElement(Ip2LocationResponseSerializer, 4, value.cityName)
        output.endStructure(descriptor)
        kotlin.Unit
    }
    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        val serializers: Array<KSerializer<*>> = EMPTY_SERIALIZER_ARRAY
        return serializers
    }
}
