package serialization

import kotlinx.serialization.KSerializer

// The empty serializer array of kotlinx.serialization under the name the hand-written serializers use.
object N_2 {
    val b: Array<KSerializer<*>> = emptyArray()
}
