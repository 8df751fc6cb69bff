package serialization

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer

// kotlinx.serialization's Long serializer under the name the hand-written serializers use: hands on to Long.serializer().
object H_2 : KSerializer<Long> by Long.serializer() {
    val a: KSerializer<Long> = Long.serializer()
}
