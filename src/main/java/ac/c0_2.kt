package ac

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer

// kotlinx.serialization's String serializer under the name the hand-written serializers use.
object c0_2 {
    val a: KSerializer<String> = String.serializer()
}
