/*
 * Reads and writes SessionRequest, a flat structure of six strings and one Boolean, all required.
 * deserialize accepts the elements in any order and sets one bit per index it reads. It throws
 * unless all seven bits are set before building the object. serialize writes every element in
 * index order and never skips a default.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.dto.serializers

import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import net.zalmevex.backend.api.dto.SessionRequest

@OptIn(InternalSerializationApi::class)
object SessionRequestSerializer : GeneratedSerializer<SessionRequest> {
    /**
     * Indexes 0 to 6 map to bits 0x1 through 0x40 in deserialize. auto at index 3 is the only
     * Boolean.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("net.zalmevex.backend.api.dto.SessionRequest", this, 7).apply {
            addElement("auth_id", isOptional = false)
            addElement("user", isOptional = false)
            addElement("dev", isOptional = false)
            addElement("auto", isOptional = false)
            addElement("os", isOptional = false)
            addElement("osv", isOptional = false)
            addElement("app", isOptional = false)
        }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

    /**
     * Position 3 must stay Boolean.serializer(), to match the decodeBooleanElement call in branch
     * 3.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        String.serializer(),
        String.serializer(),
        Boolean.serializer(),
        String.serializer(),
        String.serializer(),
        String.serializer()
    )

    override fun deserialize(decoder: Decoder): SessionRequest =
        decoder.beginStructure(descriptor).run {
            // one bit per element index that was read
            var seen = 0
            // auto needs a starting value because it is a non-null Boolean. That false never
            // reaches the result, since a missing auto fails the mask check.
            var auto = false
            var authId: String? = null
            var user: String? = null
            var dev: String? = null
            var os: String? = null
            var osv: String? = null
            var app: String? = null

            loop@ while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> {
                        authId = decodeStringElement(descriptor, index)
                        seen = seen or 1
                    }
                    1 -> {
                        user = decodeStringElement(descriptor, index)
                        seen = seen or 2
                    }
                    2 -> {
                        dev = decodeStringElement(descriptor, index)
                        seen = seen or 4
                    }
                    3 -> {
                        auto = decodeBooleanElement(descriptor, index)
                        seen = seen or 8
                    }
                    4 -> {
                        os = decodeStringElement(descriptor, index)
                        seen = seen or 0x10
                    }
                    5 -> {
                        osv = decodeStringElement(descriptor, index)
                        seen = seen or 0x20
                    }
                    6 -> {
                        app = decodeStringElement(descriptor, index)
                        seen = seen or 0x40
                    }
                    else -> throw UnknownFieldException(index)
                }
            }

            endStructure(descriptor)
            // 0x7f is bits 0 through 6. For example, input with everything except osv gives seen =
            // 0x5f, and 0x5f and 0x7f = 0x5f, so the call throws for osv. Input with auto: false
            // still sets bit 3 and passes.
            if (seen and 0x7f != 0x7f) throwMissingFieldException(seen, 0x7f, descriptor)
            // The arguments follow descriptor order, with auto passed as read. After the check,
            // every !! is on an assigned string.
            SessionRequest(authId!!, user!!, dev!!, auto, os!!, osv!!, app!!)
        }

    override fun serialize(encoder: Encoder, value: SessionRequest) {
        encoder.beginStructure(descriptor).run {
            // Every element is written unconditionally, which matches deserialize requiring all
            // seven.
            this.encodeElement(SessionRequestSerializer, 0, value.authId)
            this.encodeElement(SessionRequestSerializer, 1, value.user)
            this.encodeElement(SessionRequestSerializer, 2, value.dev)
            this.encodeElement(SessionRequestSerializer, 3, value.auto)
            this.encodeElement(SessionRequestSerializer, 4, value.os)
            this.encodeElement(SessionRequestSerializer, 5, value.osv)
            this.encodeElement(SessionRequestSerializer, 6, value.app)
            endStructure(descriptor)
        }
    }
}
