package network.http

import io.ktor.client.features.HttpTimeout

// Ktor 1.6's timeout config under the R8 name the client setups use: e request, f connect, g socket timeout (ms).
typealias I_2 = HttpTimeout.HttpTimeoutCapabilityConfiguration

fun I_2.e(millis: Long) {
    requestTimeoutMillis = millis
}

fun I_2.f(millis: Long) {
    connectTimeoutMillis = millis
}

fun I_2.g(millis: Long) {
    socketTimeoutMillis = millis
}
