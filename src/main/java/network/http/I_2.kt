package network.http

import io.ktor.client.features.HttpTimeout

// Ktor 1.6's timeout config as the client setups use it: e request, f connect, g socket timeout (ms).

fun HttpTimeout.HttpTimeoutCapabilityConfiguration.e(millis: Long) {
    requestTimeoutMillis = millis
}

fun HttpTimeout.HttpTimeoutCapabilityConfiguration.f(millis: Long) {
    connectTimeoutMillis = millis
}

fun HttpTimeout.HttpTimeoutCapabilityConfiguration.g(millis: Long) {
    socketTimeoutMillis = millis
}
