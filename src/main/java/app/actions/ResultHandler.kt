package app.actions

import android.os.Handler
import android.os.Looper
import app.account2.UserTrackingUpdater
import app.api.ApiService
import app.core3.AppConfiguration
import app.core3.JsonSerializer
import app.network.client.AuthorizationFeature
import app.network.client.BackendConstants
import app.network.client.HeadersFeature
import app.network.client.SessionApi
import app.network.client.SessionHolder
import app.network.client.SessionState
import app.remote.SessionRefresher
import app.remote.toUserModel
import io.reactivex.CompletableEmitter
import net.zalmevex.ReasonException
import net.zalmevex.backend.api.dto.UserModel
import result.Failure
import result.Success
import io.ktor.client.HttpClientConfig
import io.ktor.client.features.HttpTimeout
import io.ktor.client.features.defaultRequest
import io.ktor.client.features.json.JsonFeature
import io.ktor.client.features.json.serializer.KotlinxSerializer
import io.ktor.http.URLBuilder
import io.ktor.http.Url
import io.ktor.http.takeFrom

/**
 * Configures a backend client: JSON bodies, the app's headers, the session token and its renewal
 * through [sessionApi], backend errors as exceptions, and relative paths resolved against [host].
 * [host] is a base URL, or a host that the code names with its path ("status.api.example/api/v3"):
 * that path is served by the backend that the `api_endpoint` setting points at.
 */
class ResultHandler(
    private val host: String,
    private val authenticationHandler: SessionRefresher?,
    private val appConfiguration: AppConfiguration?,
    private val sessionApi: SessionApi?,
) : (Any?) -> Unit {

    private var updater: UserTrackingUpdater? = null
    private var emitter: CompletableEmitter? = null

    /**
     * Kind 8: the answer to a user update that changed the tracking map ([tracking] before,
     * [trackingValues] asked for): the updated user is kept as the app's model and the emitter
     * completes; a failure fails the emitter with its reason. Both reach the emitter on the main
     * thread, where its subscribers' UI steps run (the tracking-mode switch's progress bar).
     */
    constructor(updater: UserTrackingUpdater, tracking: Map<*, *>?, trackingValues: HashMap<*, *>?, emitter: CompletableEmitter, kind: Int) :
        this("", null, null, null) {
        this.updater = updater
        this.emitter = emitter
    }

    override fun invoke(argument: Any?) {
        val emitter = this.emitter
        if (emitter != null) {
            when (argument) {
                is Success<*> -> {
                    (argument.data as? UserModel)?.let { updater!!.dataStore.storeModel(it.toUserModel()) }
                    Handler(Looper.getMainLooper()).post { emitter.onComplete() }
                }
                is Failure<*> -> Handler(Looper.getMainLooper()).post { emitter.tryOnError(ReasonException(argument.reason)) }
            }
            return
        }
        val config = argument as HttpClientConfig<*>
        val base = baseUrl()
        config.install(JsonFeature) { serializer = EncodedBodySerializer(KotlinxSerializer(JsonSerializer.json)) }
        config.install(HeadersFeature.plugin) {
            (this as SessionState).session = authenticationHandler!!
            credentials = appConfiguration!!
        }
        config.install(AuthorizationFeature.plugin) {
            (this as SessionHolder).session = authenticationHandler!!
            sessionApi = this@ResultHandler.sessionApi
        }
        config.install(BackendConstants.errorMapper)
        // Calls that set their own timeouts (the live-tracking request) need the timeout feature.
        config.install(HttpTimeout)
        config.defaultRequest {
            // A relative path ("circle/?circle=a") goes under the base URL, with its parameters.
            val path = url.encodedPath.removePrefix("/")
            // Ktor 1.6's takeFrom keeps the call's own parameters (and adds the base's: none).
            url.takeFrom(base)
            url.encodedPath = base.encodedPath.removeSuffix("/") + "/" + path
        }
    }

    private fun baseUrl(): Url {
        if (host.contains("://")) return Url(host)
        val endpoint = Url(ApiService.endpoint(authenticationHandler!!.application))
        return URLBuilder().takeFrom(endpoint).apply { encodedPath = "/" + this@ResultHandler.host.substringAfter('/', "") }.build()
    }
}

/**
 * JSON bodies for the backend: a body that a call has already encoded (a String: the zone and
 * check-in calls write theirs with their own Json) is sent as it is; Ktor 1.6's JsonFeature would
 * encode it once more, as a JSON string.
 */
private class EncodedBodySerializer(private val json: KotlinxSerializer) : io.ktor.client.features.json.JsonSerializer by json {
    override fun write(data: Any, contentType: io.ktor.http.ContentType): io.ktor.http.content.OutgoingContent =
        if (data is String) io.ktor.http.content.TextContent(data, contentType) else json.write(data, contentType)
}
