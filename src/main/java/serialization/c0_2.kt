package serialization

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer

// kotlinx.serialization's String serializer under the name the hand-written serializers use: hands on to String.serializer().
object c0_2 : KSerializer<String> by String.serializer()
