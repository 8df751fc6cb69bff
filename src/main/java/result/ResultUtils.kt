/*
 * Json helpers and an HttpClient factory that builds a client on the receiver engine, configured
 * by a ResultHandler made from the host, config, refresher and session API.
 */
package result

import app.actions.ResultHandler
import app.core3.AppConfiguration
import app.network.client.SessionApi
import app.remote.SessionRefresher
import io.ktor.client.HttpClient
import io.ktor.client.engine.HttpClientEngine
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json

private val defaultSerializers = Json {
    ignoreUnknownKeys = true
}

/**
 * Ignores the receiver Json and always parses with the shared instance that skips unknown keys.
 */
fun <T> Json.decode(strategy: KSerializer<T>, raw: String): T =
    defaultSerializers.decodeFromString(strategy, raw)

fun <T> Json.encode(strategy: KSerializer<T>, value: T): String =
    Json.encodeToString(strategy, value)

fun HttpClientEngine.createClient(
    host: String,
    appConfiguration: AppConfiguration,
    authenticationHandler: SessionRefresher,
    sessionApi: SessionApi?,
): HttpClient = HttpClient(
    this,
    ResultHandler(
        host,
        authenticationHandler,
        appConfiguration,
        sessionApi,
    )
)
