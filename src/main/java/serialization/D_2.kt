package serialization

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer

// kotlinx.serialization's Int serializer under the name the hand-written serializers use.
object D_2 {
    val a: KSerializer<Int> = Int.serializer()
}
