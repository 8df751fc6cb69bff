package w7

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable

// kotlinx.serialization's nullable serializer under the name the hand-written serializers use: hands on to builtins.nullable.
object a_2 {
    fun <T : Any> C(serializer: KSerializer<T>): KSerializer<T?> = serializer.nullable
}
