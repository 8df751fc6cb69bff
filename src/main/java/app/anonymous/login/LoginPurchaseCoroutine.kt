package app.anonymous.login

import app.core3.JsonSerializer

import net.zalmevex.backend.anonymous.data.LoginPurchaseModelRequest

import result.encode

import io.ktor.client.features.timeout
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement

import kotlin.reflect.KClass
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.takeFrom

/**
 * Posts the purchase data as JSON to "anonymous/set-data" and reads the empty reply.
 */
@OptIn(ExperimentalStdlibApi::class)
internal suspend fun loginPurchaseCoroutine(holder: EventsApiHolder, request: LoginPurchaseModelRequest) {
    val client = holder.apiClient
    val builder = HttpRequestBuilder()
    builder.b(io.ktor.http.HttpMethod.Post)
    builder.d = io.ktor.client.utils.EmptyContent
    builder.a.takeFrom("anonymous/set-data")
    // This overwrites the value given to d two lines above, so the encoded request is what the
    // statement is built with.
    builder.d = JsonSerializer.json.encode(LoginPurchaseModelRequest.serializer(), request)
    // Request, connect and socket timeouts of 5 seconds each.
    builder.timeout {
        requestTimeoutMillis = 5000L
        connectTimeoutMillis = 5000L
        socketTimeoutMillis = 5000L
    }
    val statement = HttpStatement(builder, client)

    // The reply type decides whether the statement itself, the raw response or the body is wanted
    val resultClass: KClass<*> = Unit::class
    // resultClass is always Unit::class, so only the else branch runs and decodes the body as
    // Unit.
    when (resultClass) {
        HttpStatement::class -> statement as Unit
        HttpResponse::class -> statement.b() as Unit
        else -> {
            val response = statement.d() as HttpResponse
            try {
                val type = typeOf<Unit>()
                response.c().f(io.ktor.util.reflect.typeInfoImpl(type.javaType, Unit::class, type)) as Unit
            } finally {
                // The response is released even when decoding throws.
                a.a_2.i(response)
            }
        }
    }
}
