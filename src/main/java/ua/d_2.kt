package ua

import io.ktor.client.features.json.JsonFeature

// Ktor 1.6's JSON feature (the key the client setups install) under its R8 name.
object d_2 {
    @JvmField
    val d = JsonFeature.Feature
}
