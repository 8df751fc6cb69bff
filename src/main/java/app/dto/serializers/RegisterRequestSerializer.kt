/*
 * Reads and writes RegisterRequest as a structure of twelve elements for kotlinx.serialization.
 * The descriptor names the elements and fixes their indexes, and childSerializers supplies a
 * matching serializer for each. deserialize and serialize both address elements by those indexes.
 * On input every element is required, including the six that may hold null. On output every
 * element is passed to encodeElement with no null or default check.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.dto.serializers

import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import net.zalmevex.backend.api.dto.RegisterRequest

@OptIn(InternalSerializationApi::class)
object RegisterRequestSerializer : GeneratedSerializer<RegisterRequest> {
    /**
     * All twelve elements are non-optional, so the decoder must see every key. email, carrier,
     * mcc, mnc, gender and birthday may hold null, but they must still be present.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("net.zalmevex.backend.api.dto.RegisterRequest", this, 12).apply {
            addElement("auth_id", isOptional = false)
            addElement("dev", isOptional = false)
            addElement("email", isOptional = false)
            addElement("name", isOptional = false)
            addElement("lang", isOptional = false)
            addElement("region", isOptional = false)
            addElement("tz", isOptional = false)
            addElement("carrier", isOptional = false)
            addElement("mcc", isOptional = false)
            addElement("mnc", isOptional = false)
            addElement("gender", isOptional = false)
            addElement("birthday", isOptional = false)
        }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

    /**
     * Position n must match element n in the descriptor: nullable at 2 and at 7 through 11, plain
     * String everywhere else.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        String.serializer(),
        String.serializer().nullable,
        String.serializer(),
        String.serializer(),
        String.serializer(),
        String.serializer(),
        String.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable
    )

    override fun deserialize(decoder: Decoder): RegisterRequest =
        decoder.beginStructure(descriptor).run {
            // one bit per element index that was read
            var seen = 0
            // Every local starts as null. After the mask check, the required ones are unwrapped
            // with !! and the nullable ones are passed on as read.
            var authId: String? = null
            var dev: String? = null
            var email: String? = null
            var name: String? = null
            var lang: String? = null
            var region: String? = null
            var tz: String? = null
            var carrier: String? = null
            var mcc: String? = null
            var mnc: String? = null
            var gender: String? = null
            var birthday: String? = null

            // Elements are read in whatever order the input supplies them, until DECODE_DONE. Any
            // index outside 0..11 throws UnknownFieldException.
            loop@ while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> {
                        authId = decodeStringElement(descriptor, index)
                        seen = seen or 1
                    }
                    1 -> {
                        dev = decodeStringElement(descriptor, index)
                        seen = seen or 2
                    }
                    2 -> {
                        // The current email is passed as the previous value. An explicit null sets
                        // email to null and still marks bit 2 as seen, which the mask check
                        // requires.
                        email = decodeNullableSerializableElement(descriptor, index, String.serializer(), email)
                        seen = seen or 4
                    }
                    3 -> {
                        name = decodeStringElement(descriptor, index)
                        seen = seen or 8
                    }
                    4 -> {
                        lang = decodeStringElement(descriptor, index)
                        seen = seen or 0x10
                    }
                    5 -> {
                        region = decodeStringElement(descriptor, index)
                        seen = seen or 0x20
                    }
                    6 -> {
                        tz = decodeStringElement(descriptor, index)
                        seen = seen or 0x40
                    }
                    7 -> {
                        carrier = decodeNullableSerializableElement(descriptor, index, String.serializer(), carrier)
                        seen = seen or 0x80
                    }
                    8 -> {
                        mcc = decodeNullableSerializableElement(descriptor, index, String.serializer(), mcc)
                        seen = seen or 0x100
                    }
                    9 -> {
                        mnc = decodeNullableSerializableElement(descriptor, index, String.serializer(), mnc)
                        seen = seen or 0x200
                    }
                    10 -> {
                        gender = decodeNullableSerializableElement(descriptor, index, String.serializer(), gender)
                        seen = seen or 0x400
                    }
                    11 -> {
                        birthday = decodeNullableSerializableElement(descriptor, index, String.serializer(), birthday)
                        seen = seen or 0x800
                    }
                    else -> throw UnknownFieldException(index)
                }
            }

            endStructure(descriptor)
            // 0xfff sets bits 0 through 11, so all twelve elements must have been read. For
            // example, input that omits only birthday leaves seen = 0x7ff, which fails the check
            // and throws for birthday. Input with birthday: null sets bit 11, passes the check and
            // yields birthday = null.
            if (seen and 0xfff != 0xfff) throwMissingFieldException(seen, 0xfff, descriptor)
            // The arguments are positional and follow descriptor order. After the check above,
            // none of the !! on the required fields can fail.
            RegisterRequest(
                authId!!,
                dev!!,
                email,
                name!!,
                lang!!,
                region!!,
                tz!!,
                carrier,
                mcc,
                mnc,
                gender,
                birthday,
            )
        }

    override fun serialize(encoder: Encoder, value: RegisterRequest) {
        encoder.beginStructure(descriptor).run {
            // No element here is skipped, nulls included. This matches deserialize, which demands
            // all twelve elements.
            this.encodeElement(RegisterRequestSerializer, 0, value.authId)
            this.encodeElement(RegisterRequestSerializer, 1, value.dev)
            this.encodeElement(RegisterRequestSerializer, 2, value.email)
            this.encodeElement(RegisterRequestSerializer, 3, value.name)
            this.encodeElement(RegisterRequestSerializer, 4, value.lang)
            this.encodeElement(RegisterRequestSerializer, 5, value.region)
            this.encodeElement(RegisterRequestSerializer, 6, value.tz)
            this.encodeElement(RegisterRequestSerializer, 7, value.carrier)
            this.encodeElement(RegisterRequestSerializer, 8, value.mcc)
            this.encodeElement(RegisterRequestSerializer, 9, value.mnc)
            this.encodeElement(RegisterRequestSerializer, 10, value.gender)
            this.encodeElement(RegisterRequestSerializer, 11, value.birthday)
            endStructure(descriptor)
        }
    }
}
