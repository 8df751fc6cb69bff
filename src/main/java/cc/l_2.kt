package cc

// kotlinx.serialization's Encoder under the name the hand-written serializers use.
typealias l_2 = kotlinx.serialization.encoding.Encoder
