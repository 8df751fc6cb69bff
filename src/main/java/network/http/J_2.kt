package network.http

import io.ktor.client.features.HttpTimeout

// Ktor 1.6's timeout feature (the key the client setups install; its config is HttpTimeout.HttpTimeoutCapabilityConfiguration) under its R8 name.
object J_2 {
    @JvmField
    val d = HttpTimeout.Feature
}
