package ac

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer

// kotlinx.serialization's Boolean serializer under the name the hand-written serializers use.
object f_2 {
    val a: KSerializer<Boolean> = Boolean.serializer()
}
