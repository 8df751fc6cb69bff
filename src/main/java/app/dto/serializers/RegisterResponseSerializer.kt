/*
 * Reads and writes RegisterResponse as two required elements: a string under "user" and a nested
 * UserModel under "user_model". deserialize loops over element indexes and hands the nested object
 * to UserModel.serializer(). It builds the result only once both indexes have been seen. serialize
 * writes both elements with no conditions.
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
import net.zalmevex.backend.api.dto.RegisterResponse
import net.zalmevex.backend.api.dto.UserModel

@OptIn(InternalSerializationApi::class)
object RegisterResponseSerializer : GeneratedSerializer<RegisterResponse> {
    /**
     * Index 0 is "user" and index 1 is "user_model". Both are non-optional, which is why the
     * required mask below is 0x3.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("net.zalmevex.backend.api.dto.RegisterResponse", this, 2).apply {
            addElement("user", isOptional = false)
            addElement("user_model", isOptional = false)
        }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

    /**
     * Index 1 uses UserModel.serializer(), the same serializer deserialize reads that element with.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        UserModel.serializer()
    )

    override fun deserialize(decoder: Decoder): RegisterResponse =
        decoder.beginStructure(descriptor).run {
            // one bit per element index that was read
            var seen = 0
            // Both locals start as null, and the mask check guarantees both were assigned before
            // the !! in the constructor call.
            var user: String? = null
            var userModel: UserModel? = null

            loop@ while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> {
                        user = decodeStringElement(descriptor, index)
                        seen = seen or 1
                    }
                    1 -> {
                        // The nested object is read as a whole by UserModel.serializer(). Both
                        // elements present gives seen = 0x3.
                        userModel = decodeSerializableElement(descriptor, index, UserModel.serializer(), userModel)
                        seen = seen or 2
                    }
                    else -> throw UnknownFieldException(index)
                }
            }

            endStructure(descriptor)
            // If either element is missing, this throws. For example, input with only user gives
            // seen = 0x1, and 0x1 and 0x3 = 0x1, so user_model is reported missing.
            if (seen and 0x3 != 0x3) throwMissingFieldException(seen, 0x3, descriptor)
            RegisterResponse(user!!, userModel!!)
        }

    override fun serialize(encoder: Encoder, value: RegisterResponse) {
        encoder.beginStructure(descriptor).run {
            // The userId property is written under the serial name "user" at index 0. deserialize
            // passes that same element as the first constructor argument.
            this.encodeElement(RegisterResponseSerializer, 0, value.userId)
            this.encodeElement(RegisterResponseSerializer, 1, value.userModel)
            endStructure(descriptor)
        }
    }
}
