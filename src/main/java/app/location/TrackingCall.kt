/*
 * Sends one TrackingRequest through the service's HttpClient to the tracking_request/ path and
 * decodes the reply into a TrackingResponse. TrackingService supplies the client. execute builds
 * the request with JoinGroupAction.Post and a JSON body, sets one-minute limits, wraps the request
 * in an ApiCall and reads the typed body, releasing the response afterwards.
 */
package app.location

import app.call.ApiCall
import io.ktor.client.statement.HttpResponse
import io.ktor.client.utils.EmptyContent
import io.ktor.client.features.timeout
import io.ktor.http.ContentType
import io.ktor.http.contentType
import app.duration.DurationFactory
import app.helper.TrackingHelper
import app.method.JoinGroupAction
import responses.release
import app.text.StringBuilderHelper
import net.zalmevex.backend.api.dto.TrackingRequest
import net.zalmevex.backend.api.dto.TrackingResponse
import kotlin.reflect.KClass
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

internal class TrackingCall(
    private val service: TrackingService,
    private val request: TrackingRequest
) {
    @OptIn(ExperimentalStdlibApi::class)
    suspend fun execute(): TrackingResponse {
        val client = service.client
        val builder = StringBuilderHelper.newRequest()
        builder.setMethod(JoinGroupAction.Post)
        // EmptyContent is replaced by the request three lines later, so the request is the body
        // that is sent.
        builder.body = EmptyContent
        DurationFactory.path(builder.url, "tracking_request/")
        builder.contentType(ContentType.Application.Json)
        builder.body = request
        // The backend may wait for a fresh location, so this call gets a minute.
        builder.timeout {
            requestTimeoutMillis = 60000L
            connectTimeoutMillis = 60000L
            socketTimeoutMillis = 60000L
        }
        val statement = ApiCall(builder, client)
        val responseClass: KClass<*> = TrackingResponse::class
        // responseClass is TrackingResponse, so neither the ApiCall nor the HttpResponse branch
        // matches, and the else branch reads and decodes the body.
        return when (responseClass) {
            ApiCall::class -> statement as TrackingResponse
            HttpResponse::class -> statement.execute() as TrackingResponse
            else -> {
                val response = statement.executeUnsafe()
                try {
                    // typeOf keeps the full Kotlin type, so receive is given both the Java type
                    // and the KClass to decode the body.
                    val type = typeOf<TrackingResponse>()
                    val typeInfo = TrackingHelper.typeInfo(type.javaType, TrackingResponse::class, type)
                    response.call().receive(typeInfo) as TrackingResponse
                } finally {
                    // The response is released whether or not reading the body succeeded.
                    response.release()
                }
            }
        }
    }
}
