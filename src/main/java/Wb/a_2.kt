package Wb

// kotlinx.serialization's KSerializer under the name the hand-written serializers use.
typealias a_2 = kotlinx.serialization.KSerializer<*>
